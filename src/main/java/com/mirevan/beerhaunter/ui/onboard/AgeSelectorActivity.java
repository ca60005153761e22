/*
 * Collects the user's birthdate during onboarding and lets them continue only when isValid accepts
 * it. Tapping the birthdate row opens a date picker. The picked date goes into selectedDate and is
 * shown as text. Tapping finish runs isValid, records an analytics event, saves the birthdate
 * through PreferencesManager and opens LoginRegisterActivity. The views must be bound in onCreate
 * before configure attaches the listeners.
 */
package com.mirevan.beerhaunter.ui.onboard;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.identify.LoginRegisterActivity;
import com.mirevan.beerhaunter.utils.DateUtils;
import com.mirevan.beerhaunter.utils.PreferencesManager;
import com.mirevan.beerhaunter.utils.analytics.Analytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AgeSelectorActivity extends BaseActivity {

    @BindView(R.id.btn_finish)
    TextView btnFinish;
    @BindView(R.id.tv_birthdate)
    TextView tvBirthdate;
    @BindView(R.id.btn_birthdate)
    LinearLayout btnBirthdate;
    /**
     * Null until the picker reports a date. It is the only link between the picker listener and
     * the finish listener, which validates and saves it.
     */
    Date selectedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_selector);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because the listeners are attached to the bound view fields.
        configure();
    }

    private void configure() {
        btnFinish.setOnClickListener(v -> {
            if (!isValid()) {
                return;
            }
            Analytics.trackEvent("Edad", "Edad");
            // Reached only after isValid returned true, so this path never stores a null birthdate
            // or one DateUtils.getAge rates under 18.
            PreferencesManager.getInstance().setBirthdate(selectedDate);
            startActivity(new Intent(this, LoginRegisterActivity.class), true, true);
        });
        btnBirthdate.setOnClickListener(v -> showPickerDialog());
    }

    private void showPickerDialog() {
        Calendar calendar = GregorianCalendar.getInstance();
        // Reopening the picker starts at the previous choice. The first time, it starts at today's
        // month and day, 18 years back.
        if (selectedDate != null) {
            calendar.setTime(selectedDate);
        } else {
            calendar.add(Calendar.YEAR, -18);
        }

        DatePickerDialog dialog = new DatePickerDialog(this, R.style.dialogCalendarTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only year, month and day are replaced, so the stored Date keeps the time of day
                // the calendar had when the dialog opened. Month is zero-based in both DatePicker
                // and Calendar, so it passes through unchanged.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                selectedDate = calendar.getTime();
                // Pads day and month to two digits, with the year last, using the default locale.
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                tvBirthdate.setText(format.format(selectedDate));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private boolean isValid() {
        if (selectedDate == null) {
            showError(getString(R.string.UTILS_ALL_DATA_MANDATORY));
            return false;
        }
        // An age under 18 is rejected with its own message, separate from the missing-date
        // message.
        if (DateUtils.getAge(selectedDate) < 18) {
            showError(getString(R.string.BIRTHDATE_INVALID_DATE_MESSAGE));
            return false;
        }
        return true;
    }
}
