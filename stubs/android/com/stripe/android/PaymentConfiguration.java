// Stand-in for Stripe's PaymentConfiguration (com.stripe.android): keeps the publishable key set at start.
package com.stripe.android;

public class PaymentConfiguration {

    private static PaymentConfiguration instance;

    private final String publishableKey;

    private PaymentConfiguration(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public static void init(String publishableKey) {
        instance = new PaymentConfiguration(publishableKey);
    }

    public static PaymentConfiguration getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PaymentConfiguration.init() has not been called");
        }
        return instance;
    }

    public String getPublishableKey() {
        return publishableKey;
    }
}
