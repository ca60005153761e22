/*
 * Checks what happens when the backend drops a logged-in session. On the history's first request
 * the app clears the stored user, token and session. It then shows the expiry text, and once that
 * is accepted it opens the login screen with EXTRA_CANFINISH false.
 */
package com.mirevan.beerhaunter.ui;

import android.content.Intent;


import com.mirevan.beerhaunter.AppTestBase;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.identify.LoginRegisterActivity;
import com.mirevan.beerhaunter.ui.menu.OrdersActivity;
import com.mirevan.beerhaunter.utils.Constants;
import com.mirevan.beerhaunter.utils.PreferencesManager;
import com.torrito.dekaservice.service.oauth.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SessionExpiryTest extends AppTestBase {

    /** The order history asks auth/order/orders on opening; the backend has forgotten the session. */
    @Test
    public void expiredSessionClearsUserAndOpensLogin() {
        login("ana@bar.es");
        // Expired only after the login, so the login itself succeeds and only the history's
        // request meets the dropped session.
        backend.expireSessions();
        OrdersActivity a = Robolectric.buildActivity(OrdersActivity.class).setup().get();

        waitUntil(() -> dialogMessage(a, "warndialog") != null);
        // Checked while the dialog is still up, which shows the clearing happens before the user
        // accepts, not upon accepting.
        assertNull(PreferencesManager.getInstance().getUser());
        assertNull(AppSettings.getToken(a));
        assertNull(AppSettings.getSession(a));

        assertEquals(a.getString(R.string.SESSION_EXPIRED_TEXT), acceptMessage(a));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
        // The default passed is true, so reading false proves the extra was put and set to false.
        assertFalse(next.getBooleanExtra(Constants.EXTRA_CANFINISH, true));
    }
}
