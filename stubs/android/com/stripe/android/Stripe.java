/*
 * Stand-in for Stripe's Stripe client (com.stripe.android): payment confirmation and its result.
 *
 * As a billing stand-in it answers unpaid: a confirmed payment intent ends Canceled unless a test has
 * called setTestConfirmationStatus(StripeIntent.Status.Succeeded) before the confirmation.
 *
 * How the result comes back: confirmPayment settles the intent's status at once in this
 * class's state and starts the confirmation screen with
 * activity.startActivityForResult(intent, PAYMENT_REQUEST_CODE); the started Intent has the action
 * ACTION_CONFIRM and carries the client secret (and the payment method id). On a device that screen
 * would finish with a result; under Robolectric a test hands it back itself:
 *
 *   Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
 *   shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Stripe.testConfirmationResult(started));
 *
 * so the activity's onActivityResult runs and passes the data to onPaymentResult, which looks up the
 * intent's status and answers the callback on the main looper.
 */
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

import java.util.HashMap;
import java.util.Map;

public class Stripe {

    public static final int PAYMENT_REQUEST_CODE = 50000;
    public static final String ACTION_CONFIRM = "com.stripe.android.CONFIRM_PAYMENT";
    public static final String EXTRA_CLIENT_SECRET = "client_secret";
    public static final String EXTRA_PAYMENT_METHOD_ID = "payment_method_id";

    private static StripeIntent.Status confirmationStatus = StripeIntent.Status.Canceled;
    // Status of every payment intent confirmed so far, by client secret.
    private static final Map<String, StripeIntent.Status> intents = new HashMap<>();

    /**
     * Both arguments are ignored; the SDK rejects an empty or secret key here.
     */
    public Stripe(Context context, String publishableKey) {
    }

    public void confirmPayment(Activity activity, ConfirmPaymentIntentParams params) {
        intents.put(params.getClientSecret(), confirmationStatus);
        Intent intent = new Intent(ACTION_CONFIRM)
                .putExtra(EXTRA_CLIENT_SECRET, params.getClientSecret())
                .putExtra(EXTRA_PAYMENT_METHOD_ID, params.getPaymentMethodId());
        // Always starts this confirmation Intent; the SDK calls Stripe and opens an authentication
        // screen only when the payment requires one.
        activity.startActivityForResult(intent, PAYMENT_REQUEST_CODE);
    }

    /**
     * Returns false when the result is not a payment confirmation's; otherwise answers the callback
     * with the confirmed intent on the main looper.
     */
    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE || data == null) {
            return false;
        }
        String clientSecret = data.getStringExtra(EXTRA_CLIENT_SECRET);
        StripeIntent.Status status = intents.get(clientSecret);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (status == null) {
                callback.onError(new IllegalArgumentException("No such payment intent: " + clientSecret));
            } else {
                callback.onSuccess(new PaymentIntentResult(new PaymentIntent(clientSecret, status)));
            }
        });
        return true;
    }

    /** Test only: the status later confirmations end in (Succeeded to pay); Canceled by default. */
    public static void setTestConfirmationStatus(StripeIntent.Status status) {
        confirmationStatus = status;
    }

    /** Test only: the result Intent the confirmation screen started with {@code started} returns. */
    public static Intent testConfirmationResult(Intent started) {
        return new Intent().putExtra(EXTRA_CLIENT_SECRET, started.getStringExtra(EXTRA_CLIENT_SECRET));
    }
}
