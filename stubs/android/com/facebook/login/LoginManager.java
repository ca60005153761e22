// Stand-in for the Facebook SDK (com.facebook.login.LoginManager). logInWithReadPermissions starts
// the login screen (Intent action ACTION_LOGIN) for result with request code 64206, as on a device;
// the app hands the result to its CallbackManager. Result RESULT_OK with the extra EXTRA_EMAIL (and
// EXTRA_NAME) is a success, the extra EXTRA_ERROR an error, anything else a cancel.
// resultIntent(email, name) (not in the real SDK) builds the success Intent for a test.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_PERMISSIONS = "facebook.permissions";
    public static final String EXTRA_EMAIL = "facebook.email";
    public static final String EXTRA_NAME = "facebook.name";
    public static final String EXTRA_ERROR = "facebook.error";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra(EXTRA_ERROR)) {
                callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
            } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_EMAIL)) {
                String name = data.getStringExtra(EXTRA_NAME);
                // The token is built from the result Intent's email and name, while the real SDK's
                // access token comes from Facebook's servers.
                AccessToken token = new AccessToken(
                        "facebook:" + data.getStringExtra(EXTRA_EMAIL) + ":" + (name == null ? "" : name));
                callback.onSuccess(new LoginResult(token));
            } else {
                callback.onCancel();
            }
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Not in the real SDK: the login screen's result Intent after logging in with this account. */
    public static Intent resultIntent(String email, String name) {
        return new Intent().putExtra(EXTRA_EMAIL, email).putExtra(EXTRA_NAME, name);
    }
}
