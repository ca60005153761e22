// Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult): the outcome
// handed to GoogleApiClient.OnConnectionFailedListener; the stand-in's connection never fails, so none
// is made.
package com.google.android.gms.common;

public class ConnectionResult {

    private ConnectionResult() {
    }
}
