// Stand-in for Firebase Auth (com.google.firebase.auth.GoogleAuthProvider): a credential from the
// Google sign-in stand-in's ID token ("google:" + email + ":" + display name).
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // accessToken is ignored.
        return new AuthCredential(PROVIDER_ID, idToken);
    }
}
