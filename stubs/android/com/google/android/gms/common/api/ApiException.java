// Stand-in for Google Play services (com.google.android.gms.common.api.ApiException): a failed
// Google API call with its status code (e.g. 12501, sign-in cancelled); message "code: text".
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    public ApiException(int statusCode, String message) {
        // The real constructor takes a Status.
        super(statusCode + ": " + message);
    }
}
