// Stand-in for the Facebook SDK (com.facebook.CallbackManager): the app hands every
// onActivityResult to it; it passes the results of request codes registered by the login on.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
