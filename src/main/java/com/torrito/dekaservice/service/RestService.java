/*
 * Concrete client for the backend. It supplies the base URL and an interceptor that carries the
 * stored session, and wraps each Service endpoint in a public method. Every one of these methods
 * goes through executeOnline, so results reach the caller's ServiceCallback without local storage,
 * and that method's threading rules apply. login is the only method that writes to AppSettings: it
 * saves the token and session cookie that addInterceptors reads when a later RestService builds
 * its client.
 */
package com.torrito.dekaservice.service;

import android.content.Context;
import android.util.Log;

import com.torrito.dekaservice.dto.BaseDto;
import com.torrito.dekaservice.dto.CouponResponseDTO;
import com.torrito.dekaservice.dto.HaunterSelection;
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
import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.service.oauth.AppSettings;
import com.torrito.dekaservice.utils.ServiceConstants;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RestService extends DKRestService {

    /**
     * Must run before a RestService is constructed, because createClient reads the flag only while
     * the constructor builds the client.
     */
    public static void isAppOnDebug(boolean isOnDebug) {
        ServiceConstants.IS_ON_DEBUG = isOnDebug;
    }

    public RestService(Context context) {
        super(context);
    }

    @Override
    protected String getAppUrl() {
        // A JVM system property overrides the built-in default base URL; the value must end in '/'
        // for Retrofit to accept it.
        return System.getProperty("haunter.api.url", "https://backoffice.example/");
    }

    @Override
    protected void addInterceptors(OkHttpClient.Builder builder) {
        // Read once, while the client is being built; the interceptor keeps these values, so a
        // token or session saved later does not reach this instance's requests.
        final String accessToken = AppSettings.getToken(currentContext);
        final String sessId = AppSettings.getSession(currentContext);
        // Unless both values are present, no interceptor is added, and requests go out without the
        // JSON, token and cookie headers.
        if (accessToken != null && sessId != null) {
            Log.i("RestApp", "accessToken: set");
            Log.i("RestApp", "sessId: set");
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request originalRequest = chain.request();
                    // header() replaces any existing value with the same name on the request; the
                    // method and body are copied unchanged.
                    Request newRequest = originalRequest.newBuilder().
                            header("Accept", "application/json").
                            header("Content-type", "application/json").
                            header("X-CSRF-token", accessToken).
                            header("cookie", sessId).
                            method(originalRequest.method(), originalRequest.body()).
                            build();
                    return chain.proceed(newRequest);
                }
            });
        }
    }

    /**
     * The caller gets results only when the response is 2xx with a non-null body and no error
     * flag; a null body gives the caller nothing but onFinish. When offline, the inner callback's
     * default onNotInternetError only logs, so the caller receives onFinish alone.
     */
    public void login(String firebaseToken, final ServiceCallback<User> callback) {
        executeOnline(new ServiceCallback<LoginResponseDTO>() {
            @Override
            public void onResults(LoginResponseDTO results) {
                if (results != null) {
                    if (results.isErrors()) {
                        callback.onError(results.getReason());
                    } else {
                        AppSettings.saveToken(currentContext, results.getToken());
                        // Stored as name=id, which is sent back as-is in the cookie header.
                        AppSettings.saveSession(currentContext, results.getSessionName() + "=" + results.getSessid());
                        callback.onResults(results.convertToUser());
                    }
                }
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            protected void onFinish() {
                callback.onFinish();
            }
        }, service.login(firebaseToken));
    }

    public void getLocals(ServiceCallback<BaseDto<List<Local>>> callback) {
        executeOnline(callback, service.getLocals());
    }

    public void getCurrentHaunterPrice(ServiceCallback<BaseDto<List<Price>>> callback) {
        executeOnline(callback, service.getCurrentHaunterPrice());
    }

    public void editProfile(User user, ServiceCallback<BaseDto> callback) {
        executeOnline(callback, service.editProfile(user.getName(), user.getSurname(), user.getGender(), user.getBirthdate()));
    }

    public void logout(ServiceCallback<ResponseBody> callback) {
        executeOnline(callback, service.logout());
    }

    public void getData(ServiceCallback<SettingsDTO> callback) {
        executeOnline(callback, service.getData());
    }

    public void cancelAccount(ServiceCallback<ResponseBody> callback) {
        executeOnline(callback, service.cancelAccount());
    }

    /**
     * Dates are formatted as a four-digit year, month and day in the default time zone, and become
     * path segments of the price URL.
     */
    public void getPriceHistory(Date dateIni, Date dateEnd, ServiceCallback<BaseDto<List<PriceHistoryDto>>> callback) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateIniFormatted = formatter.format(dateIni);
        String dateEndFormatted = formatter.format(dateEnd);
        executeOnline(callback, service.getHistoryPrice(dateIniFormatted, dateEndFormatted));
    }

    public void getHistoryOrders(ServiceCallback<BaseDto<List<Order>>> callback){
        executeOnline(callback, service.getOrdersHistory());
    }

    public void deleteOrders(List<Long> list, ServiceCallback<ResponseBody> callback) {
        executeOnline(callback, service.deleteOrders(list));
    }

    public void makePreorder(Long localId, List<HaunterSelection> selectionOrders, String coupon, ServiceCallback<PaymentResponse> callback) {
        // If serialization fails, the empty string is sent as the selection field.
        String selectionOrdersJson = "";
        try {
            // The list goes out as a JSON string inside a form field, not as a request body.
            selectionOrdersJson = Jackson.EMPTY_MAPPER.writeValueAsString(selectionOrders);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        executeOnline(callback, service.makePreorder(localId, selectionOrdersJson, coupon));
    }

    public void validatePayment(ValidatePaymentDTO validatePayment, ServiceCallback<ValidatePaymentResponseDTO> callback) {
        executeOnline(callback, service.validatePayment(validatePayment));
    }

    public void cancelOrder(Long orderId, ServiceCallback<ResponseBody> callback) {
        // Wraps the id in a DTO so that it is sent as a JSON body through the Jackson converter;
        // spendOrder does the same.
        OrderRequestDTO orderRequestDTO = new OrderRequestDTO();
        orderRequestDTO.setOrderId(orderId);
        executeOnline(callback, service.cancelOrder(orderRequestDTO));
    }

    public void spendOrder(Long id, ServiceCallback<BaseDto> callback) {
        OrderRequestDTO orderRequestDTO = new OrderRequestDTO();
        orderRequestDTO.setOrderId(id);
        executeOnline(callback, service.spendOrder(orderRequestDTO));
    }

    public void getEphemeralKey(String apiVersion, ServiceCallback<ResponseBody> callback) {
        executeOnline(callback, service.getEphemeralKey(apiVersion));
    }

    public void validateCoupon(Long localId, String couponCode, ServiceCallback<CouponResponseDTO> callback) {
        executeOnline(callback, service.validateCoupon(localId, couponCode));
    }

    public void sendUserLocation(Double latitud, Double longitud, ServiceCallback<ResponseBody> callback) {
        executeOnline(callback, service.sendUserLocation(latitud, longitud));
    }

    public void getUserPaymentMethods(ServiceCallback<PaymentMethodsDTO> callback) {
        executeOnline(callback, service.getUserPaymentMethods());
    }

    public void updateDefaultPaymentMethod(String defaultPaymentMethod, ServiceCallback<BaseDto> callback) {
        executeOnline(callback, service.updateDefaultPaymentMethod(defaultPaymentMethod));
    }

    public void updateSubscribedNotifications(boolean enable, ServiceCallback<BaseDto> callback) {
        // The server field takes 1 for enabled and 0 for disabled.
        int notificationsInt = enable ? 1 : 0;
        executeOnline(callback, service.updateNotificationsSubscribed(notificationsInt));
    }
}
