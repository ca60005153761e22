// Stand-in for Firebase Auth (com.google.firebase.auth.AuthCredential): a provider's sign-in token,
// made by GoogleAuthProvider or FacebookAuthProvider and used by FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {

    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
