// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInAccount): the
// chosen Google account. Its ID token is "google:" + email + ":" + display name, which the
// FirebaseAuth stand-in reads through GoogleAuthProvider.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String email;
    private final String displayName;

    GoogleSignInAccount(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    public String getIdToken() {
        // Built from email and name; the real token is a Google-signed JWT.
        return "google:" + email + ":" + (displayName == null ? "" : displayName);
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
