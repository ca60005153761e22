// Stand-in for Stripe's PaymentIntent (com.stripe.android.model): id, client secret and status of a payment.
package com.stripe.android.model;

public class PaymentIntent implements StripeIntent {

    private final String clientSecret;
    private final Status status;

    public PaymentIntent(String clientSecret, Status status) {
        this.clientSecret = clientSecret;
        this.status = status;
    }

    /** The client secret is the intent id followed by "_secret_" and more. */
    @Override
    public String getId() {
        // Stripe's PaymentIntent keeps the id the API sends; here it is cut from the secret.
        int end = clientSecret.indexOf("_secret_");
        return end < 0 ? clientSecret : clientSecret.substring(0, end);
    }

    @Override
    public String getClientSecret() {
        return clientSecret;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
