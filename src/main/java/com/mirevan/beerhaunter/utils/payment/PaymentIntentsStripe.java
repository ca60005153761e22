/*
 * Runs a Stripe card checkout for an order built from a venue, a list of selections and an
 * optional coupon. Building the object sets up the Stripe client and sends the preorder at once. A
 * positive total opens a customer session, whose ephemeral key comes from
 * ExampleEphemeralKeyProvider, and then picks the customer's default card or opens Stripe's card
 * picker. A zero total goes straight to server validation. The host activity must pass picker
 * results to onCreditCardSelected, call validatePayment to confirm, and pass Stripe's results to
 * onPaymentResult, which validates the payment on the server and stores the order. Every step
 * reports through StripeHandler.
 */
package com.mirevan.beerhaunter.utils.payment;

import android.app.Activity;
import android.content.Intent;

import com.torrito.dekaservice.dto.BaseDto;
import com.torrito.dekaservice.dto.HaunterSelection;
import com.torrito.dekaservice.dto.PaymentResponse;
import com.torrito.dekaservice.dto.ValidatePaymentDTO;
import com.torrito.dekaservice.dto.ValidatePaymentResponseDTO;
import com.torrito.dekaservice.pojo.Local;
import com.torrito.dekaservice.pojo.Order;
import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;
import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.utils.PreferencesManager;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.CustomerSession;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.StripeError;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.view.PaymentMethodsActivityStarter;

import java.util.List;

public class PaymentIntentsStripe {

    private Stripe mStripe;
    private Activity context;
    /**
     * Set by getDefaultCustomerCard or onCreditCardSelected, and its id is what
     * authenticatePayment confirms with.
     */
    private PaymentMethod selectedPaymentMethod;

    private StripeHandler stripeHandler;

    private Local local;
    private List<HaunterSelection> haunterSelections;

    private String coupon;

    /**
     * Null until the preorder succeeds. It then supplies the order id, total, client secret and
     * default card to every later step.
     */
    PaymentResponse paymentResponse;

    /**
     * The host activity must send results with this request code to onCreditCardSelected.
     */
    public static final int REQUEST_CODE_SELECT_CARD = 9912;


    /**
     * Network work starts inside the constructor, so the handler has to be ready before
     * construction. The activity must be a BaseActivity, because initCustomerSession casts it.
     */
    public PaymentIntentsStripe(Activity context, Local local, List<HaunterSelection> haunterSelections, String coupon, StripeHandler stripeHandler) {
        this.context = context;
        this.stripeHandler = stripeHandler;
        this.local = local;
        this.haunterSelections = haunterSelections;
        this.coupon = coupon;
        configureStripe();
    }


    private void configureStripe(){
        // The publishable key comes from a string resource, and the Stripe client is built from
        // the configuration it fills.
        PaymentConfiguration.init(context.getString(R.string.stripe_api_key));
        mStripe = new Stripe(context,
                PaymentConfiguration.getInstance().getPublishableKey());

        makePreorder();
    }

    /**
     * The loading shown here is hidden in onStringResponse, which the key provider calls on
     * success and on failure.
     */
    private void initCustomerSession() {
        stripeHandler.onShowLoadingNeeded();
        CustomerSession.initCustomerSession(context, new ExampleEphemeralKeyProvider((BaseActivity) context, new ExampleEphemeralKeyProvider.ProgressListener() {
            @Override
            public void onStringResponse(String string) {
                stripeHandler.onHideLoadingNeeded();
                // Failures come with this prefix: the backend's in the key body, and the key
                // provider's own.
                if (string.startsWith("Error: ")) {
                    stripeHandler.onError(string);
                } else {
                    // null means no card has been chosen yet, so retrieval looks for the default
                    // card or opens the picker.
                    retrieveCustomerPaymentMethod(null);
                }

            }
        }));
    }

    public void makePreorder() {
        stripeHandler.onShowLoadingNeeded();
        RestService service = new RestService(context);
        service.makePreorder(local.getId(), haunterSelections, coupon, new ServiceCallback<PaymentResponse>() {
            @Override
            public void onResults(PaymentResponse paymentResponse) {
                // A preorder the server rejects stops here, and only its reason reaches the
                // handler.
                if (paymentResponse.isErrors()) {
                    stripeHandler.onError(paymentResponse.getReason());
                } else {
                    PaymentIntentsStripe.this.paymentResponse = paymentResponse;
                    // Example: a total of 0 skips the session and the card choice and validates
                    // with no Stripe intent id.
                    if (paymentResponse.getTotal()>0) {
                        initCustomerSession();
                    }else{
                        confirmPaymentIntent(null);
                    }
                }
            }

            @Override
            public void onError(String message) {
                stripeHandler.onError(message);
            }

            @Override
            protected void onFinish() {
                stripeHandler.onHideLoadingNeeded();
            }
        });
    }

    /**
     * Confirms with the preorder's client secret and the selected card. Before the preorder
     * succeeds it does nothing.
     */
    public void validatePayment() {
        if (paymentResponse != null) {
            authenticatePayment(paymentResponse.getPaymentIntentClientSecret());
        }
    }

    private void makeCheckoutOnServer(String paymentIntentClientSecret) {
    }

    /**
     * Stripe may show its own authentication screen. The outcome comes back through the activity
     * and must be passed to onPaymentResult.
     */
    private void authenticatePayment(String clientSecret) {
        ConfirmPaymentIntentParams confirmParams = ConfirmPaymentIntentParams
                .createWithPaymentMethodId(selectedPaymentMethod.id,
                        clientSecret);
        mStripe.confirmPayment(context, confirmParams);
    }

    /**
     * The parameter hides the field. When a card is passed, the list is fetched and that card is
     * reported through onPaymentMethodSelected. When null is passed, the default card is looked up
     * or the picker opens.
     */
    private void retrieveCustomerPaymentMethod(PaymentMethod selectedPaymentMethod) {
        stripeHandler.onShowLoadingNeeded();
        // Retrieve a list of a Customer's payment methods
        CustomerSession.getInstance().getPaymentMethods(
                PaymentMethod.Type.Card,
                new CustomerSession.PaymentMethodsRetrievalListener() {
                    @Override
                    public void onPaymentMethodsRetrieved(List<PaymentMethod> paymentMethods) {
                        if (null == selectedPaymentMethod) {
                            // An empty list or no default card on the server sends the user to the
                            // picker.
                            if (paymentMethods.size() > 0 && paymentResponse.getDefaultPaymentMethod()!=null) {
                                // Look for the user's default card among the retrieved ones
                                getDefaultCustomerCard(paymentMethods, paymentResponse.getDefaultPaymentMethod());
                            }else{
                                Intent paymentIntent = new PaymentMethodsActivityStarter(context).newIntent();
                                context.startActivityForResult(paymentIntent, REQUEST_CODE_SELECT_CARD);
                            }
                        } else {
                            stripeHandler.onPaymentMethodSelected(selectedPaymentMethod);
                        }
                        // Loading is hidden after either branch.
                        stripeHandler.onHideLoadingNeeded();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, StripeError stripeError) {
                        stripeHandler.onHideLoadingNeeded();
                        stripeHandler.onError("Error getting payment methods");
                    }
                }
        );
    }

    /**
     * Scans by id and takes the first match. With default "pm_2" and the list [pm_1, pm_2], pm_2
     * is selected. If nothing matches, the picker opens.
     */
    private void getDefaultCustomerCard(List<PaymentMethod> paymentMethods, String defaultPaymentMethod) {
        for (PaymentMethod paymentMethod:paymentMethods){
            if (paymentMethod.id.equals(defaultPaymentMethod)){
                this.selectedPaymentMethod = paymentMethod;
                this.stripeHandler.onPaymentMethodSelected(selectedPaymentMethod);
                return;
            }
        }
        Intent paymentIntent = new PaymentMethodsActivityStarter(context).newIntent();
        context.startActivityForResult(paymentIntent, REQUEST_CODE_SELECT_CARD);
    }

    /**
     * For a zero total the intent is null, so the DTO carries only the order id.
     */
    private void confirmPaymentIntent(PaymentIntent paymentIntent){
        stripeHandler.onShowLoadingNeeded();
        ValidatePaymentDTO validatePaymentDTO = new ValidatePaymentDTO();

        if (null != paymentIntent){
            validatePaymentDTO.setStripeResponse(paymentIntent.getId());
        }
        validatePaymentDTO.setOrderId(paymentResponse.getOrderId());

        RestService restService = new RestService(context);
        restService.validatePayment(validatePaymentDTO, new ServiceCallback<ValidatePaymentResponseDTO>() {
            @Override
            public void onResults(ValidatePaymentResponseDTO validatePaymentResponseDTO) {
                // A null response ends here without any handler callback.
                if (null==validatePaymentResponseDTO) {
                    return;
                }
                if (validatePaymentResponseDTO.getErrors()) {
                    // Goes through onError so that a rejection by the server reaches the handler
                    // the same way a failed request does.
                    onError(validatePaymentResponseDTO.getReason());
                } else {
                    // The stored order uses the preorder's id, the expiry date from the server,
                    // the selections and the venue. It is saved as the last purchase before the
                    // handler hears of it.
                    Order order = new Order();
                    order.setId(paymentResponse.getOrderId());
                    order.setDate(validatePaymentResponseDTO.getExpireDate());
                    order.setHaunterSelectionList(haunterSelections);
                    order.setLocal(local);
                    PreferencesManager.getInstance().setLastPurchase(order);
                    stripeHandler.onPaymentValidated(order);
                }

            }

            @Override
            public void onError(String message) {
                stripeHandler.onError(message);
            }

            @Override
            protected void onFinish() {
                stripeHandler.onHideLoadingNeeded();
            }
        });
    }


    public void onPaymentResult(int requestCode, Intent data){
        // Handle the result of the payment confirmation or authentication
        mStripe.onPaymentResult(requestCode, data, new ApiResultCallback<PaymentIntentResult>() {
            @Override
            public void onSuccess(PaymentIntentResult result) {
                PaymentIntent paymentIntent = result.getIntent();
                StripeIntent.Status status = paymentIntent.getStatus();
                // Both statuses count as paid and go to the server for validation.
                if (status == StripeIntent.Status.Succeeded || status == StripeIntent.Status.RequiresCapture) {
                    // Validate the payment on the server
                    confirmPaymentIntent(paymentIntent);
                } else if (StripeIntent.Status.RequiresPaymentMethod == status) {
                    // The card was declined or failed authentication; the user picks another
                    context.startActivityForResult(new PaymentMethodsActivityStarter(context).newIntent(), REQUEST_CODE_SELECT_CARD);
                } else if (StripeIntent.Status.RequiresConfirmation == status) {
                    // Confirms again with the intent's own client secret and the card currently
                    // selected.
                    authenticatePayment(paymentIntent.getClientSecret());
                } else if (StripeIntent.Status.Canceled == status) {
                    // Statuses not handled here produce no handler call.
                    stripeHandler.onError(context.getString(R.string.STRIPE_AUTHORIZATION_FAILED));
                }
            }

            @Override
            public void onError(Exception e) {
                // Unable to authenticate a payment at this point
                stripeHandler.onError(e.getMessage());
            }
        });
    }

    /**
     * Expects a PaymentMethod in the "selected_payment" extra and returns quietly without one. The
     * default-card update on the server does not hold up the local selection, and the stored user
     * changes only after the server replies.
     */
    public void onCreditCardSelected(Intent data){
        PaymentMethod paymentMethod = data.getParcelableExtra("selected_payment");
        if (null == paymentMethod) {
            return;
        }

        RestService restService = new RestService(context);
        restService.updateDefaultPaymentMethod(paymentMethod.id, new ServiceCallback<BaseDto>() {
            @Override
            public void onResults(BaseDto baseDto) {
                User user = PreferencesManager.getInstance().getUser();
                user.setDefaultPaymentMethod(paymentMethod.id);
                PreferencesManager.getInstance().setUser(user);
            }
        });
        this.selectedPaymentMethod = paymentMethod;

        // Passing the card makes retrieval report it through onPaymentMethodSelected.
        retrieveCustomerPaymentMethod(selectedPaymentMethod);
    }



    /**
     * Each asynchronous step calls onShowLoadingNeeded before its work and onHideLoadingNeeded
     * when it ends.
     */
    public interface StripeHandler {
        void onError(String errorMessage);
        void onPaymentMethodSelected(PaymentMethod paymentMethod);
        void onPaymentValidated(Order order);

        void onShowLoadingNeeded();
        void onHideLoadingNeeded();

    }

}
