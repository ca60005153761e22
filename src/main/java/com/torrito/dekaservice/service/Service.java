/*
 * Retrofit declaration of the backend endpoints. The paths are relative and resolve against the
 * base URL of whichever Retrofit instance creates the proxy. Methods marked FormUrlEncoded send
 * their Field arguments as form data, while those with a Body parameter send JSON through the
 * Jackson converter. The return type chooses the conversion target, and ResponseBody hands back
 * the raw body unparsed.
 */
package com.torrito.dekaservice.service;

import com.torrito.dekaservice.dto.BaseDto;
import com.torrito.dekaservice.dto.CouponResponseDTO;
import com.torrito.dekaservice.dto.LoginResponseDTO;
import com.torrito.dekaservice.dto.OrderRequestDTO;
import com.torrito.dekaservice.dto.PaymentMethodsDTO;
import com.torrito.dekaservice.dto.PaymentResponse;
import com.torrito.dekaservice.dto.PriceHistoryDto;
import com.torrito.dekaservice.dto.SettingsDTO;
import com.torrito.dekaservice.dto.ValidatePaymentDTO;
import com.torrito.dekaservice.dto.ValidatePaymentResponseDTO;
import com.torrito.dekaservice.pojo.Local;
import com.torrito.dekaservice.pojo.Order;
import com.torrito.dekaservice.pojo.Price;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface Service {

    @FormUrlEncoded
    @POST("api/user/login")
    Call<LoginResponseDTO> login(@Field("firebase_token") String firebaseToken);

    @GET("api/locales")
    Call<BaseDto<List<Local>>> getLocals();

    @GET("api/precio")
    Call<BaseDto<List<Price>>> getCurrentHaunterPrice();

    @POST("auth/user/cancel_account")
    Call<ResponseBody> cancelAccount();

    /**
     * This method and the next two post to the same endpoint, each sending only its own fields.
     */
    @FormUrlEncoded
    @POST("auth/user/edit_profile")
    Call<BaseDto> updateDefaultPaymentMethod(@Field("default_payment_method") String defaultPaymentMethod);

    @FormUrlEncoded
    @POST("auth/user/edit_profile")
    Call<BaseDto> updateNotificationsSubscribed(@Field("notifications") int enable);

    @FormUrlEncoded
    @POST("auth/user/edit_profile")
    Call<BaseDto> editProfile(@Field("name") String name, @Field("surname") String surname, @Field("gender") int gender, @Field("birthdate") String birthdate);

    @POST("auth/user/logout")
    Call<ResponseBody> logout();

    @GET("api/datos")
    Call<SettingsDTO> getData();

    /**
     * Retrofit URL-encodes both path values before placing them in the URL.
     */
    @GET("api/precio/{dateIni}/{dateEnd}")
    Call<BaseDto<List<PriceHistoryDto>>> getHistoryPrice(@Path("dateIni") String stringIni, @Path("dateEnd") String stringEnd);

    @POST("auth/order/orders")
    Call<BaseDto<List<Order>>> getOrdersHistory();

    /**
     * A list field repeats its key once per element: two ids give orders[]=1&orders[]=2.
     */
    @FormUrlEncoded
    @POST("auth/order/delete_orders")
    Call<ResponseBody> deleteOrders(@Field("orders[]") List<Long> listOrders);

    /**
     * Retrofit leaves null Field values out of the form, so a null coupon is not sent at all.
     */
    @FormUrlEncoded
    @POST("auth/order/preorder")
    Call<PaymentResponse> makePreorder(@Field("local_id") Long localId, @Field("compra") String productsOrder, @Field("cupon") String coupon);

    @POST("auth/order/validate_payment")
    Call<ValidatePaymentResponseDTO> validatePayment(@Body ValidatePaymentDTO validatePayment);

    @POST("auth/order/cancel_order")
    Call<ResponseBody> cancelOrder(@Body OrderRequestDTO orderRequest);

    @POST("auth/order/spend_order")
    Call<BaseDto> spendOrder(@Body OrderRequestDTO orderRequest);

    @FormUrlEncoded
    @POST("auth/order/ephemeral")
    Call<ResponseBody> getEphemeralKey(@Field("api_version") String apiVersion);

    @FormUrlEncoded
    @POST("auth/order/cupon")
    Call<CouponResponseDTO> validateCoupon(@Field("local_id") Long localId, @Field("cupon") String couponCode);

    @FormUrlEncoded
    @POST("auth/user/location")
    Call<ResponseBody> sendUserLocation(@Field("lat") Double latitude, @Field("long") Double longitude);

    @POST("auth/user/payment_methods")
    Call<PaymentMethodsDTO> getUserPaymentMethods();
}
