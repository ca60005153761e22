/*
 * Base for the Robolectric UI tests. After each test it stops the backend, drops the default
 * EventBus and resets the Stripe test settings, so no test inherits another's state. Subclasses
 * drive screens through helpers that pump the main looper. waitUntil polls for results that arrive
 * from HTTP threads, and login opens a real session through RestService. dialogMessage and
 * acceptMessage read and dismiss the app's "warndialog".
 */
package com.mirevan.beerhaunter;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.mirevan.beerhaunter.host.BackendStandIn;
import com.mirevan.beerhaunter.utils.PreferencesManager;
import com.stripe.android.CustomerSession;
import com.stripe.android.Stripe;
import com.stripe.android.model.StripeIntent;
import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh backend stand-in on 127.0.0.1, with the base-URL setting pointed at it,
 * and the app as Robolectric creates it from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendStandIn backend;

    @Before
    public void startBackend() {
        backend = BackendStandIn.start();
        // Set in @Before, ahead of any activity a test builds.
        System.setProperty("haunter.api.url", backend.url());
        FirebaseAuth.reset();
    }

    @After
    public void stopBackend() throws ReflectiveOperationException {
        backend.stop();
        // Activities a test leaves started stay registered on the default EventBus: a new one per test.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Nulling the static field through reflection makes the next EventBus.getDefault() build a
        // new bus.
        bus.set(null, null);
        // Put back to the same values after every test, whatever the previous test changed.
        Stripe.setTestConfirmationStatus(StripeIntent.Status.Canceled);
        CustomerSession.setTestCustomerCards();
    }

    /** Runs the main looper until the condition holds; HTTP answers arrive from another thread. */
    protected static void waitUntil(BooleanSupplier condition) {
        // 500 rounds with a 10 ms sleep each give the 5 s in the failure message. Real time runs
        // somewhat longer, by whatever each idle takes.
        for (int i = 0; i < 500; i++) {
            // Idling first runs main-thread work posted by the HTTP thread, such as callbacks,
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Sleeps in real time rather than looper time, because the answer comes from another
            // thread that needs wall-clock time to finish.
            sleep(10);
        }
        fail("condition not reached in 5 s");
    }

    /** Lets the main looper's clock run, for delays and animations. */
    protected static void idleFor(long millis) {
        // Advances the paused looper's clock and runs the tasks that fall due; unlike waitUntil it
        // never sleeps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Logs in on the backend through the app's RestService and stores user and birthdate as the app does. */
    protected User login(String email) {
        // A one-slot array, because an anonymous class can only capture effectively final locals.
        User[] user = new User[1];
        // The token text joins the email's hashCode and the email, so the same email always yields
        // the same token. Only onResults is overridden, so a failed login leaves user[0] null and
        // waitUntil fails after 5 s.
        new RestService(RuntimeEnvironment.getApplication()).login("idtoken:uid" + email.hashCode() + ":" + email, new ServiceCallback<User>() {
            @Override
            public void onResults(User results) {
                user[0] = results;
            }
        });
        waitUntil(() -> user[0] != null);
        PreferencesManager.getInstance().setUser(user[0]);
        // Stores a birthdate because SplashTest shows that a stored one lets the splash go on to
        // the map; epoch 0 is simply a past value.
        PreferencesManager.getInstance().setBirthdate(new Date(0));
        return user[0];
    }

    /** The message of the app's HaunterDialog shown under this tag, or null when none shows. */
    protected static String dialogMessage(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Also answers null when the fragment still exists but its dialog is gone or hidden, so a
        // dismissed dialog still attached under the tag reads as none.
        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
            return null;
        }
        // Expects a TextView with id tv_message in the dialog's layout; any other dialog under
        // this tag makes this line throw.
        return ((TextView) dialog.getDialog().findViewById(R.id.tv_message)).getText().toString();
    }

    /** Waits for the HaunterDialog message under "warndialog", accepts it as the user would and returns it. */
    protected static String acceptMessage(FragmentActivity activity) {
        waitUntil(() -> dialogMessage(activity, "warndialog") != null);
        // Read again after the wait, because the lambda's result is not kept.
        String message = dialogMessage(activity, "warndialog");
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("warndialog"))
                .getDialog().findViewById(R.id.btn_accept).performClick();
        // Gives the dismissal, and any screen the accept starts, 100 ms of looper time before
        // callers inspect the next state.
        idleFor(100);
        return message;
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrows unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
