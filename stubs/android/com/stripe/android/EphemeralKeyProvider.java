// Stand-in for Stripe's EphemeralKeyProvider (com.stripe.android): the app fetches the customer's
// ephemeral key from its backend and hands it to the listener.
package com.stripe.android;

public interface EphemeralKeyProvider {
    void createEphemeralKey(String apiVersion, EphemeralKeyUpdateListener keyUpdateListener);
}
