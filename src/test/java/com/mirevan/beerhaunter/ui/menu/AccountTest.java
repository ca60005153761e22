/*
 * Drives the account screen end to end under Robolectric against the test backend held by
 * AppTestBase. Each test signs a user in, builds AccountActivity, taps its rows and checks two
 * things: what the screen shows and what the backend stored. Editing goes through a second
 * activity, AccountDataEditionActivity, which the helper edit builds from the intent the account
 * screen started. The account controller is then restarted and resumed before its text is checked
 * again. The private helpers only read view text and replay the dialog flows that the tests share.
 */
package com.mirevan.beerhaunter.ui.menu;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mirevan.beerhaunter.AppTestBase;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.utils.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    private static final String MAIL = "ana@bar.es";

    @Test
    public void editNameAndGenderThroughBackend() {
        login(MAIL);
        ActivityController<AccountActivity> account = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity a = account.get();
        // Before any edit, the name shown is the backend's stored name, and an unset gender shows
        // the unspecified label.
        assertEquals("ana", text(a, R.id.tv_name));
        assertEquals(MAIL, text(a, R.id.tv_email));
        assertEquals(a.getString(R.string.GENDER_SELECTOR_UNESPECIFIED), text(a, R.id.tv_gender));

        AccountDataEditionActivity e = edit(account, R.id.btn_name);
        EditText name = e.findViewById(R.id.edit);
        // A blank value must be refused: the warning dialog appears and the backend keeps the old
        // name.
        name.setText(" ");
        e.findViewById(R.id.btn_update).performClick();
        // Idling the main looper lets the work queued by the click show the warning dialog before
        // it is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(a.getString(R.string.UTILS_THIS_FIELD_IS_MANDATORY), dialogMessage(e, "warndialog"));
        assertEquals("ana", backend.user(MAIL).get("name").asText());
        name.setText("Ana María");
        e.findViewById(R.id.btn_update).performClick();
        // The editor finishes once the update is saved, so waiting for it to finish covers the
        // backend round trip.
        waitUntil(e::isFinishing);
        assertEquals("Ana María", backend.user(MAIL).get("name").asText());
        // The edited name has to appear when the account screen comes back to the front.
        account.restart().resume();
        assertEquals("Ana María", text(a, R.id.tv_name));

        e = edit(account, R.id.btn_gender);
        // Choosing woman is stored as gender 1, and the name check after it shows that a gender
        // update leaves the other field alone.
        e.findViewById(R.id.tv_gender_woman).performClick();
        e.findViewById(R.id.btn_update).performClick();
        waitUntil(e::isFinishing);
        assertEquals(1, backend.user(MAIL).get("gender").asInt());
        assertEquals("Ana María", backend.user(MAIL).get("name").asText());
        account.restart().resume();
        assertEquals(a.getString(R.string.GENDER_SELECTOR_WOMAN), text(a, R.id.tv_gender));
    }

    /** The row and the toggle itself both switch preference, topic and backend. */
    @Test
    public void notificationsToggle() {
        login(MAIL);
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ToggleButton toggle = a.findViewById(R.id.toggle_notifications);
        // Notifications start on for a freshly signed-in user.
        assertTrue(toggle.isChecked());

        a.findViewById(R.id.btn_notifications).performClick();
        // The backend stores this setting as 0 or 1, and the update lands asynchronously, hence
        // the wait.
        waitUntil(() -> backend.user(MAIL).get("notifications").asInt() == 0);
        assertFalse(toggle.isChecked());
        assertFalse(PreferencesManager.getInstance().isPushActive());
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("general"));

        toggle.performClick();
        waitUntil(() -> backend.user(MAIL).get("notifications").asInt() == 1);
        assertTrue(PreferencesManager.getInstance().isPushActive());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("general"));
    }

    /** The reset mail goes to the stored user's address; an unknown account shows the sign-in service's error. */
    @Test
    public void passwordResetFromAccount() {
        login(MAIL);
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // The expected text comes from making the same reset call directly, before any account
        // exists, so the test follows whatever error the sign-in service gives for an unknown
        // address.
        assertEquals(auth.sendPasswordResetEmail(MAIL).getException().getMessage(), resetMessage(a));

        // Once the account exists, the same tap reports the sent message instead.
        auth.createUserWithEmailAndPassword(MAIL, "secreto1");
        assertEquals(a.getString(R.string.ACCOUNT_RESET_PASSWORD_SENT), resetMessage(a));
    }

    /**
     * Taps the password row, confirms the dialog it opens with the positive button, and returns
     * the message shown afterwards, read through acceptMessage.
     */
    private String resetMessage(AccountActivity a) {
        a.findViewById(R.id.btn_password).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return acceptMessage(a);
    }

    /** Taps the row and opens the editor it asks for, the account screen going to the back. */
    private static AccountDataEditionActivity edit(ActivityController<AccountActivity> account, int row) {
        account.get().findViewById(row).performClick();
        // Pausing and stopping the account screen matches it going behind the editor, so a later
        // restart().resume() runs its normal return path.
        account.pause().stop();
        // The editor is built from the exact intent the tap started, so it sees the same extras
        // the account screen put in it.
        return Robolectric.buildActivity(AccountDataEditionActivity.class,
                shadowOf(account.get()).getNextStartedActivity()).setup().get();
    }

    private static String text(AccountActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
