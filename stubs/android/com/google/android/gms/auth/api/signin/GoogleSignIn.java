// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn). The account
// chosen in the sign-in screen comes back through onActivityResult: the result Intent carries it
// in the extras EXTRA_EMAIL and EXTRA_DISPLAY_NAME; resultIntent(email, name) (not in the real SDK)
// builds that Intent for a test. No Intent or no email means the user cancelled (status 12501).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_EMAIL = "googlesignin.email";
    public static final String EXTRA_DISPLAY_NAME = "googlesignin.displayName";

    static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        // Context and options are ignored here; the real client uses them to set up the sign-in
        // request.
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null) {
            return Tasks.forException(new ApiException(12501, "Sign in cancelled"));
        }
        lastAccount = new GoogleSignInAccount(email, data.getStringExtra(EXTRA_DISPLAY_NAME));
        return Tasks.forResult(lastAccount);
    }

    /** Not in the real SDK: the result Intent of the sign-in screen after choosing this account. */
    public static Intent resultIntent(String email, String displayName) {
        return new Intent().putExtra(EXTRA_EMAIL, email).putExtra(EXTRA_DISPLAY_NAME, displayName);
    }
}
