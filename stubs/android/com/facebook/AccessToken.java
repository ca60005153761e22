// Stand-in for the Facebook SDK (com.facebook.AccessToken): the token a Facebook login gives, here
// "facebook:" + email + ":" + name, which the FirebaseAuth stand-in reads via FacebookAuthProvider.
package com.facebook;

public final class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
