// Stand-in for Stripe's EphemeralKeyUpdateListener (com.stripe.android): receives the raw ephemeral key JSON.
package com.stripe.android;

public interface EphemeralKeyUpdateListener {
    void onKeyUpdate(String rawKey);
}
