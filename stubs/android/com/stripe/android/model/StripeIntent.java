// Stand-in for Stripe's StripeIntent (com.stripe.android.model): an intent and the statuses it passes through.
package com.stripe.android.model;

public interface StripeIntent {

    String getId();

    String getClientSecret();

    Status getStatus();

    /**
     * Stripe's Status also has Processing and RequiresAction, which this stub lacks.
     */
    enum Status {
        Canceled,
        RequiresCapture,
        RequiresConfirmation,
        RequiresPaymentMethod,
        Succeeded
    }
}
