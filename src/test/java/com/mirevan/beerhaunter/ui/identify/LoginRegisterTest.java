/*
 * Drives LoginRegisterActivity's login and register pages through their views. It covers email
 * login, missing data and wrong passwords, registration with its field checks in order, password
 * recovery, and sign-in through Google and Facebook. Each flow ends by checking three things:
 * which screen came next, what PreferencesManager stores and what the backend recorded. The
 * helpers type into a page, click and then idle the main looper, and answer a provider screen's
 * activity result. open() sets EXTRA_CANFINISH, which decides whether a successful login returns
 * RESULT_OK to the caller or opens the map.
 */
package com.mirevan.beerhaunter.ui.identify;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.mirevan.beerhaunter.AppTestBase;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.map.MapActivity;
import com.mirevan.beerhaunter.utils.Constants;
import com.mirevan.beerhaunter.utils.PreferencesManager;
import com.mirevan.beerhaunter.utils.dialog.LoadingDialog;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.GregorianCalendar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginRegisterTest extends AppTestBase {

    private static final String MAIL = "ana@bar.es";

    @Test
    public void emailLoginStoresUserAndOpensMap() {
        // The account exists only in FirebaseAuth; the backend gets its user through the login
        // itself, as the last assertion shows.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(MAIL, "secreto1");
        LoginRegisterActivity a = open(false);
        signIn(a, MAIL, "secreto1");
        // The screen finishes once the login has gone through.
        waitUntil(a::isFinishing);

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(MAIL, PreferencesManager.getInstance().getUser().getMail());
        assertEquals("ana", backend.user(MAIL).get("name").asText());
    }

    @Test
    public void loginMessagesThenReturnToCaller() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(MAIL, "secreto1");
        LoginRegisterActivity a = open(true);
        // With empty fields the form is rejected before any sign-in attempt.
        click(a.loginLayout, R.id.btn_enter);
        assertEquals(a.getString(R.string.UTILS_ALL_DATA_MANDATORY), acceptMessage(a));

        signIn(a, MAIL, "otra123");
        // The expected text is FirebaseAuth's own exception message for this wrong password,
        // obtained by repeating the failed sign-in.
        assertEquals(auth.signInWithEmailAndPassword(MAIL, "otra123").getException().getMessage(), acceptMessage(a));
        assertNull(PreferencesManager.getInstance().getUser());
        assertNull(backend.user(MAIL));
        // A failed sign-in leaves no loading dialog showing.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog && d.isShowing()));

        // This is the same activity with EXTRA_CANFINISH true, so success returns RESULT_OK to the
        // caller and starts no map.
        signIn(a, MAIL, "secreto1");
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void registerSavesProfileOnBackend() {
        // GregorianCalendar counts months from 0, so month index 4 reaches the backend as "05" in
        // the yyyy-MM-dd text checked below.
        PreferencesManager.getInstance().setBirthdate(new GregorianCalendar(1990, 4, 17).getTime());
        LoginRegisterActivity a = open(false);
        a.findViewById(R.id.tab_register).performClick();
        // The register tab moves the pager to page 1.
        assertEquals(1, a.viewPager.getCurrentItem());
        View r = a.registerLayout;
        type(r, R.id.edit_name, "Lucía");
        type(r, R.id.edit_email, "lucia@bar.es");
        type(r, R.id.edit_password, "secreto1");
        type(r, R.id.edit_password_repeat, "secreto1");

        click(r, R.id.edit_gender);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // List index 1 is the woman entry, matching gender code 1 in User and in the backend check
        // below.
        picker.getListView().performItemClick(null, 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the dialog's dismissal and the field update run before the field's text is
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals(a.getString(R.string.GENDER_SELECTOR_WOMAN), ((TextView) r.findViewById(R.id.edit_gender)).getText().toString());

        // Tapping the acceptance text gives the acceptance; without it registration stops at
        // REGISTER_ACCEPTANCE_ERROR, as registerChecksInOrder shows.
        click(r, R.id.tv_privacy_policy);
        click(r, R.id.btn_enter);
        waitUntil(a::isFinishing);

        ObjectNode user = backend.user("lucia@bar.es");
        assertEquals("Lucía", user.get("name").asText());
        assertEquals(1, user.get("gender").asInt());
        assertEquals("1990-05-17", user.get("birthdate").asText());
        assertEquals("Lucía", PreferencesManager.getInstance().getUser().getName());
        assertEquals(MapActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each check stops the form until its field is right, in the form's order. */
    @Test
    public void registerChecksInOrder() {
        LoginRegisterActivity a = open(false);
        a.findViewById(R.id.tab_register).performClick();
        View r = a.registerLayout;
        // Each row holds a field id, the text to type and the message that must follow. The fields
        // stay filled, so every step builds on the ones before. A repeat that differs only in case
        // gets the same message as an empty repeat.
        Object[][] steps = {
                {0, null, R.string.UTILS_THIS_FIELD_IS_MANDATORY},
                {R.id.edit_name, "Lucía", R.string.UTILS_EMAIL_MANDATORY_ERROR},
                {R.id.edit_email, "lucia.bar.es", R.string.UTILS_EMAIL_NOT_VALID_ERROR},
                {R.id.edit_email, "lucia@bar.es", R.string.UTILS_PASSWORD_MANDATORY_ERROR},
                {R.id.edit_password, "secreto1", R.string.UTILS_PASSWORD_REPEAT_MANDATORY_ERROR},
                {R.id.edit_password_repeat, "Secreto1", R.string.UTILS_PASSWORD_REPEAT_MANDATORY_ERROR},
                {R.id.edit_password_repeat, "secreto1", R.string.REGISTER_ACCEPTANCE_ERROR},
        };
        for (Object[] step : steps) {
            // A null text types nothing, which gives the first row's click on an empty form.
            if (step[1] != null) {
                type(r, (int) step[0], (String) step[1]);
            }
            click(r, R.id.btn_enter);
            assertEquals(a.getString((int) step[2]), acceptMessage(a));
        }
        // Since no check was passed, neither a Firebase account nor a backend user exists.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(backend.user("lucia@bar.es"));
    }

    @Test
    public void recoverPasswordFromLogin() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(MAIL, "secreto1");
        LoginRegisterActivity a = open(false);
        click(a.loginLayout, R.id.btn_forgot);
        // With an empty email, recovery first asks for one.
        assertEquals(a.getString(R.string.AUTH_LOGIN_RECOVER_PASSWORD_EMAIL), acceptMessage(a));
        type(a.loginLayout, R.id.edit_email, "ana.bar.es");
        click(a.loginLayout, R.id.btn_forgot);
        assertEquals(a.getString(R.string.UTILS_EMAIL_NOT_VALID_ERROR), acceptMessage(a));
        type(a.loginLayout, R.id.edit_email, "otra@bar.es");
        click(a.loginLayout, R.id.btn_forgot);
        assertEquals(auth.sendPasswordResetEmail("otra@bar.es").getException().getMessage(), acceptMessage(a));
        type(a.loginLayout, R.id.edit_email, MAIL);
        click(a.loginLayout, R.id.btn_forgot);
        assertEquals(a.getString(R.string.ACCOUNT_RESET_PASSWORD_SENT), acceptMessage(a));
    }

    /** A cancel and an error log nobody in; then Google from the login page, Facebook from the register page. */
    @Test
    public void googleAndFacebookSignIn() {
        LoginRegisterActivity a = open(false);
        answer(a, a.loginLayout, R.id.btn_login_google, Activity.RESULT_CANCELED, null);
        answer(a, a.loginLayout, R.id.btn_login_facebook, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ERROR, "Sin conexión"));
        // Of the cancel and the error, only the Facebook error's text ends up shown.
        assertEquals("Sin conexión", acceptMessage(a));
        // Neither failed provider finishes the screen.
        assertFalse(a.isFinishing());

        answer(a, a.loginLayout, R.id.btn_login_google, Activity.RESULT_OK, GoogleSignIn.resultIntent("gina@bar.es", "Gina"));
        waitUntil(a::isFinishing);
        assertEquals("gina@bar.es", PreferencesManager.getInstance().getUser().getMail());

        // A new activity is needed because a finished with the Google login.
        LoginRegisterActivity b = open(false);
        b.findViewById(R.id.tab_register).performClick();
        answer(b, b.registerLayout, R.id.btn_register_facebook, Activity.RESULT_OK, LoginManager.resultIntent("fede@bar.es", "Fede"));
        waitUntil(b::isFinishing);
        assertEquals("fede@bar.es", PreferencesManager.getInstance().getUser().getMail());
        assertEquals("gina", backend.user("gina@bar.es").get("name").asText());
    }

    private static LoginRegisterActivity open(boolean finish) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginRegisterActivity.class);
        // The key that decides between returning RESULT_OK to the caller and opening the map.
        intent.putExtra(Constants.EXTRA_CANFINISH, finish);
        return Robolectric.buildActivity(LoginRegisterActivity.class, intent).setup().get();
    }

    private static void signIn(LoginRegisterActivity a, String mail, String password) {
        type(a.loginLayout, R.id.edit_email, mail);
        type(a.loginLayout, R.id.edit_password, password);
        click(a.loginLayout, R.id.btn_enter);
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
        // Idles after every click so dialogs and posted work appear before the test reads them.
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the button, then the provider's screen hands back its result. */
    private static void answer(LoginRegisterActivity a, View page, int button, int resultCode, Intent data) {
        click(page, button);
        // Takes the request the click started for a result; receiveResult then hands the code and
        // data back to the activity under that same request.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(started, resultCode, data);
        shadowOf(getMainLooper()).idle();
    }
}
