/*
 * Stand-in for Stripe's CustomerSession (com.stripe.android): the signed-in customer's saved cards.
 *
 * initCustomerSession asks the provider for an ephemeral key at once and reads the customer id from
 * it (the key JSON's associated_objects). As a billing stand-in the customer holds no cards unless a
 * test gives some with setTestCustomerCards(...); getPaymentMethods answers them on the main looper.
 */
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.PaymentMethod;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomerSession {

    public static final String API_VERSION = "2019-09-09";

    private static CustomerSession instance;
    private static List<PaymentMethod> customerCards = new ArrayList<>();

    private String customerId;

    private CustomerSession() {
    }

    public static void initCustomerSession(Context context, EphemeralKeyProvider keyProvider) {
        CustomerSession session = new CustomerSession();
        instance = session;
        keyProvider.createEphemeralKey(API_VERSION, rawKey -> {
            try {
                session.customerId = new JSONObject(rawKey).getJSONArray("associated_objects")
                        .getJSONObject(0).getString("id");
            } catch (JSONException e) {
                session.customerId = null;
            }
        });
    }

    public static CustomerSession getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CustomerSession.initCustomerSession() has not been called");
        }
        return instance;
    }

    public void getPaymentMethods(PaymentMethod.Type type, PaymentMethodsRetrievalListener listener) {
        List<PaymentMethod> methods = new ArrayList<>();
        // Cards come only from setTestCustomerCards, filtered by type code; the SDK fetches the
        // customer's payment methods from Stripe.
        for (PaymentMethod method : customerCards) {
            if (type.code.equals(method.type)) {
                methods.add(method);
            }
        }
        String id = customerId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id == null) {
                listener.onError(HttpURLConnection.HTTP_UNAUTHORIZED, "No valid ephemeral key", new StripeError("No valid ephemeral key"));
            } else {
                listener.onPaymentMethodsRetrieved(methods);
            }
        });
    }

    /** Test only: the saved cards the customer holds (none by default; no arguments clears them). */
    public static void setTestCustomerCards(PaymentMethod... cards) {
        customerCards = new ArrayList<>(Arrays.asList(cards));
    }

    public interface PaymentMethodsRetrievalListener {
        void onPaymentMethodsRetrieved(List<PaymentMethod> paymentMethods);

        void onError(int errorCode, String errorMessage, StripeError stripeError);
    }
}
