/*
 * Exercises the side menu of MapActivity: the header text for a guest and for a signed-in user,
 * each entry opening its screen, and the contact mail. It also covers logging out and deleting the
 * account after a confirmation. The helpers share the map field, so it must be set before
 * openMenu, assertOpens, answer or assertRestarted run. It is replaced by a fresh MapActivity once
 * the first one has finished on logout. Both exits are checked the same way: the activity
 * finishes, InitialActivity starts on a cleared task, and the local user and token are gone.
 */
package com.mirevan.beerhaunter.ui.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mirevan.beerhaunter.AppTestBase;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.InitialActivity;
import com.mirevan.beerhaunter.ui.identify.LoginRegisterActivity;
import com.mirevan.beerhaunter.ui.map.MapActivity;
import com.mirevan.beerhaunter.ui.menu.AccountActivity;
import com.mirevan.beerhaunter.ui.menu.ConditionsActivity;
import com.mirevan.beerhaunter.ui.menu.OrdersActivity;
import com.mirevan.beerhaunter.ui.menu.PaymentActivity;
import com.mirevan.beerhaunter.ui.menu.ReferencesActivity;
import com.mirevan.beerhaunter.utils.PreferencesManager;
import com.torrito.dekaservice.service.oauth.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTestBase {

    private MapActivity map;

    @Test
    public void entriesOpenTheirScreensLogoutAndDeleteAreConfirmedThenClearAndRestart() {
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        map = controller.get();
        TextView name = openMenu().findViewById(R.id.tv_username);
        assertEquals(map.getString(R.string.MENU_NOT_LOGGED_TEXT), name.getText().toString());
        // A guest tapping the name goes to login with extra.finish set.
        assertTrue(assertOpens(R.id.tv_username, LoginRegisterActivity.class).getBooleanExtra("extra.finish", false));

        // Back from logging in.
        controller.pause().stop();
        login("ana@x.es");
        controller.restart().resume();
        assertEquals("ana", name.getText().toString());
        assertOpens(R.id.btn_account, AccountActivity.class);
        assertOpens(R.id.btn_payment, PaymentActivity.class);
        assertOpens(R.id.btn_references, ReferencesActivity.class);
        assertOpens(R.id.btn_historical, OrdersActivity.class);
        assertOpens(R.id.btn_conditions, ConditionsActivity.class);
        map.findViewById(R.id.btn_contact).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does.
        Intent mail = shadowOf(map).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:contact@mail.example", mail.getDataString());

        // Logging out, once "no" is answered, keeps the birthdate and the account.
        map.findViewById(R.id.btn_exit).performClick();
        // Answering no also returns the dialog's text, which checks the confirmation wording.
        assertEquals(map.getString(R.string.MENU_LOGOUT_CONFIRM_TEXT), answer(DialogInterface.BUTTON_NEGATIVE));
        assertNotNull(PreferencesManager.getInstance().getUser());
        map.findViewById(R.id.btn_exit).performClick();
        // Yes logs out, yet the birthdate and the backend account survive, unlike with the
        // deletion below.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertRestarted();
        assertNotNull(PreferencesManager.getInstance().getBirthdate());
        assertNotNull(backend.user("ana@x.es"));

        // Deleting the account clears everything, here and on the backend.
        login("ana@x.es");
        // The first map finished on logout, so a new one is built and the shared field is
        // replaced.
        map = Robolectric.buildActivity(MapActivity.class).setup().get();
        openMenu().findViewById(R.id.btn_delete_account).performClick();
        assertEquals(map.getString(R.string.MENU_DELETE_ACCOUNT_CONFIRM_TEXT), answer(DialogInterface.BUTTON_POSITIVE));
        assertRestarted();
        assertNull(PreferencesManager.getInstance().getBirthdate());
        assertNull(backend.user("ana@x.es"));
    }

    private View openMenu() {
        ((DrawerLayout) map.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        idleFor(500);
        return map.findViewById(R.id.menu);
    }

    private Intent assertOpens(int entry, Class<?> screen) {
        map.findViewById(entry).performClick();
        // Each call consumes the next started intent, so entries must be checked in the order they
        // are tapped.
        Intent started = shadowOf(map).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Presses a button of the confirmation shown and gives back its message. */
    private String answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Read before pressing, since pressing an alert button dismisses the dialog.
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(button).performClick();
        idleFor(0);
        return message;
    }

    private void assertRestarted() {
        waitUntil(map::isFinishing);
        Intent restart = shadowOf(map).getNextStartedActivity();
        assertEquals(InitialActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK is tested with a bit mask, so other flags may be set too.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(PreferencesManager.getInstance().getUser());
        assertNull(AppSettings.getToken(map));
    }
}
