// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseUser): an account of the FirebaseAuth
// stand-in. Its ID token is "idtoken:" + uid + ":" + email, which the backend stand-in reads.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String uid;
    private final String email;
    private final String displayName;
    final String password;

    FirebaseUser(String uid, String email, String displayName, String password) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // forceRefresh is ignored; the token never changes.
        return Tasks.forResult(new GetTokenResult("idtoken:" + uid + ":" + email));
    }
}
