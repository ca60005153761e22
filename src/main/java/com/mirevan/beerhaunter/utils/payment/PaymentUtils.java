/*
 * Pays for a single price and quantity at a venue using a Stripe source. The constructor fills a
 * PreorderDTO. startPayment stores the activity, sets up Stripe's configuration and shows loading.
 * When a source is chosen through setSelectedPaymentMethdoSource, validatePayment sends its id
 * with orderId to the backend. On success it saves an Order as the last purchase and notifies the
 * ValidateHandler if one is set.
 */
package com.mirevan.beerhaunter.utils.payment;

import android.app.Activity;
import android.content.Intent;

import com.torrito.dekaservice.dto.PreorderDTO;
import com.torrito.dekaservice.dto.ValidatePaymentDTO;
import com.torrito.dekaservice.dto.ValidatePaymentResponseDTO;
import com.torrito.dekaservice.pojo.Local;
import com.torrito.dekaservice.pojo.Order;
import com.torrito.dekaservice.pojo.Price;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;
import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.utils.PreferencesManager;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.model.CustomerSource;
import com.stripe.android.model.Source;

public class PaymentUtils {

    CustomerSource sourceSelected;
    Long orderId;
    /**
     * Filled in the constructor, and its quantity is copied later into the validated Order.
     */
    PreorderDTO preorderDTO = new PreorderDTO();
    int PAYMENT_REQUEST_ID;
    Local local;

    BaseActivity activity;

    private ValidateHandler validateHandler;

    public PaymentUtils(Local local, Price price, int quantity, int requestId) {
        preorderDTO.setLocalId(local.getId());
        preorderDTO.setPriceId(price.getId());
        preorderDTO.setQuantity(quantity);
        this.local = local;
        PAYMENT_REQUEST_ID = requestId;
    }

    /**
     * activity stays null until this runs, and every method that shows loading or calls the server
     * needs it.
     */
    public void startPayment(BaseActivity activityContext) {
        this.activity = activityContext;
        getPaymentSession();
    }

    private void getPaymentSession() {
        activity.showLoading();
        PaymentConfiguration.init(activity.getString(R.string.stripe_api_key));
        makePreorder();

    }

    /**
     * Choosing a source starts validation at once, and validatePayment reads this field's id.
     */
    private void setSelectedPaymentMethdoSource(CustomerSource paymentMethod) {
        this.sourceSelected = paymentMethod;
        validatePayment();
    }

    private void getStripeCustomerSession() {

    }

    private void makePreorder() {
        activity.showLoading();

    }

    private void retrieveCustomerPaymentMethod(String paymentMethod) {

    }

    public void onPaymentResultReceived(int requestCode, Intent data) {
        if (requestCode == Activity.RESULT_OK) {
            // The extra holds a source as a string that Source.fromString parses, and only its id
            // is passed on.
            String paymentMethodId = Source.fromString(data.getStringExtra("selected_payment")).getId();
            retrieveCustomerPaymentMethod(paymentMethodId);
        }
    }

    private void validatePayment() {
        activity.showLoading();
        ValidatePaymentDTO validatePaymentDTO = new ValidatePaymentDTO();
        validatePaymentDTO.setStripeResponse(sourceSelected.getId());
        validatePaymentDTO.setOrderId(orderId);

        RestService restService = new RestService(activity);
        restService.validatePayment(validatePaymentDTO, new ServiceCallback<ValidatePaymentResponseDTO>() {
            @Override
            public void onResults(ValidatePaymentResponseDTO validatePaymentResponseDTO) {
                if (null==validatePaymentResponseDTO) {
                    return;
                }
                if (validatePaymentResponseDTO.getErrors()) {
                    onError(validatePaymentResponseDTO.getReason());
                } else {
                    Order order = new Order();
                    order.setId(orderId);
                    // The returned value is scaled by 1000, so 90 becomes 90000. The L suffix
                    // makes the product a long, so an int value cannot overflow.
                    order.setDate(validatePaymentResponseDTO.getExpireDate() * 1000L);
                    order.setQuantity(preorderDTO.getQuantity());
                    order.setLocal(local);
                    PreferencesManager.getInstance().setLastPurchase(order);
                    // The handler is optional: without one the order is still saved.
                    if (null!=validateHandler){
                        validateHandler.onValidate(order);
                    }
                }

            }

            @Override
            public void onError(String message) {
                // Both server rejections, which reach here through onError, and failed requests
                // are shown by the activity.
                activity.showError(message);
            }

            @Override
            protected void onFinish() {
                // Loading is dismissed whether the request succeeded or failed.
                activity.dismissLoading();
            }
        });
    }


    public interface ValidateHandler {
        void onValidate(Order order);
    }

    public void setValidateHandler(ValidateHandler validateHandler) {
        this.validateHandler = validateHandler;
    }
}
