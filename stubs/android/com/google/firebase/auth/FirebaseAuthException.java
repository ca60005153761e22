// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuthException): why an auth task
// failed, with the SDK's error code and a readable message.
package com.google.firebase.auth;

/**
 * Extends Exception, not FirebaseException as the SDK's does.
 */
public class FirebaseAuthException extends Exception {

    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
