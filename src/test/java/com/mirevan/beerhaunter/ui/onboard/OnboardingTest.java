/*
 * Walks the first-run screens. The three-page OnBoardActivity pager leads to AgeSelectorActivity,
 * which lets a birthdate through to LoginRegisterActivity only when it is at least eighteen years
 * back, and stores it in PreferencesManager. Each test builds an activity with Robolectric, clicks
 * its buttons and reads the next started activity from the shadow. The helper pick drives the date
 * picker dialog that the birthdate button opens.
 */
package com.mirevan.beerhaunter.ui.onboard;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.mirevan.beerhaunter.AppTestBase;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.identify.LoginRegisterActivity;
import com.mirevan.beerhaunter.utils.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnboardingTest extends AppTestBase {

    @Test
    public void threePagesLeadToTheAgeCheck() {
        OnBoardActivity activity = Robolectric.buildActivity(OnBoardActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_onboard);
        // Child i of the pager is taken as page i, holding that step's text.
        int[] texts = {R.string.WALKTHROUGH_STEP1_TEXT, R.string.WALKTHROUGH_STEP2_TEXT, R.string.WALKTHROUGH_STEP3_TEXT};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(activity.getString(texts[i]), ((TextView) pager.getChildAt(i).findViewById(R.id.tv_text)).getText().toString());
        }

        View next = activity.findViewById(R.id.btn_continue);
        View finish = activity.findViewById(R.id.btn_finish);
        // The finish button stays hidden until the last page.
        assertEquals(View.INVISIBLE, finish.getVisibility());
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        next.performClick();
        // Idling lets the second page change complete before the last page's button swap is
        // checked.
        idleFor(500);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, finish.getVisibility());

        finish.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(AgeSelectorActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void ageCheckStoresAnAdultDateAndOpensLogin() {
        AgeSelectorActivity activity = Robolectric.buildActivity(AgeSelectorActivity.class).setup().get();
        // Finishing without a date is refused with the all-data-mandatory warning, which is then
        // accepted to clear it.
        activity.findViewById(R.id.btn_finish).performClick();
        idleFor(100);
        assertEquals(activity.getString(R.string.UTILS_ALL_DATA_MANDATORY), dialogMessage(activity, "warndialog"));
        acceptMessage(activity);

        Calendar birth = Calendar.getInstance();
        // Calendar months count from zero, so the MAY constant matches 05 in the formatted result.
        birth.set(1990, Calendar.MAY, 20);
        pick(activity, birth);
        activity.findViewById(R.id.btn_finish).performClick();
        // The birthdate is compared as a day string, ignoring the time of day that getInstance
        // left in the calendar.
        assertEquals("20/05/1990", new SimpleDateFormat("dd/MM/yyyy").format(PreferencesManager.getInstance().getBirthdate()));
        assertEquals(LoginRegisterActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theEighteenthBirthdayIsTheLimit() {
        AgeSelectorActivity activity = Robolectric.buildActivity(AgeSelectorActivity.class).setup().get();
        Calendar eighteen = Calendar.getInstance();
        // eighteen is exactly eighteen years back from today, and dayShort is one day later, so
        // that user turns eighteen tomorrow.
        eighteen.add(Calendar.YEAR, -18);
        Calendar dayShort = (Calendar) eighteen.clone();
        dayShort.add(Calendar.DAY_OF_MONTH, 1);

        pick(activity, dayShort);
        activity.findViewById(R.id.btn_finish).performClick();
        idleFor(100);
        // One day short is refused: the warning is shown, nothing is stored and no screen is
        // started.
        assertEquals(activity.getString(R.string.BIRTHDATE_INVALID_DATE_MESSAGE), dialogMessage(activity, "warndialog"));
        assertNull(PreferencesManager.getInstance().getBirthdate());
        assertNull(shadowOf(activity).getNextStartedActivity());
        acceptMessage(activity);

        // Exactly eighteen years passes, so the limit is inclusive.
        pick(activity, eighteen);
        activity.findViewById(R.id.btn_finish).performClick();
        assertEquals(LoginRegisterActivity.class.getName(), nextScreen(activity));
    }

    /** Opens the birthdate picker, sets the day and confirms it. */
    private static void pick(AgeSelectorActivity activity, Calendar day) {
        activity.findViewById(R.id.btn_birthdate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate sets the picker's fields, and the positive button then hands them to the date
        // listener set on the dialog.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
    }

    private static String nextScreen(FragmentActivity activity) {
        // Throws a NullPointerException if the activity started nothing.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
