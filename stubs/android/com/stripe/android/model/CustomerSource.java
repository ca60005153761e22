// Stand-in for Stripe's CustomerSource (com.stripe.android.model): a customer's payment source, by id.
package com.stripe.android.model;

public class CustomerSource {

    private final String id;

    public CustomerSource(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
