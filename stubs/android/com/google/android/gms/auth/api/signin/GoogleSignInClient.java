// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInClient): the
// sign-in Intent (action GoogleSignIn.ACTION_SIGN_IN) is started for result by the app; on a
// device the account picker answers it, here a test does (see GoogleSignIn.resultIntent).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        // Completes at once, while the real sign-out runs asynchronously.
        GoogleSignIn.lastAccount = null;
        return Tasks.forResult(null);
    }
}
