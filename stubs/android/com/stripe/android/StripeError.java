// Stand-in for Stripe's StripeError (com.stripe.android): the error detail of a failed Stripe call.
package com.stripe.android;

public class StripeError {

    public final String message;

    public StripeError(String message) {
        this.message = message;
    }
}
