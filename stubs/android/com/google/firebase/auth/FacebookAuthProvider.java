// Stand-in for Firebase Auth (com.google.firebase.auth.FacebookAuthProvider): a credential from the
// Facebook login stand-in's access token ("facebook:" + email + ":" + name).
package com.google.firebase.auth;

public class FacebookAuthProvider {

    public static final String PROVIDER_ID = "facebook.com";

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(PROVIDER_ID, accessToken);
    }
}
