/*
 * Shows the stored user's profile and lets them open editors, request a password reset and switch
 * push notifications. onCreate binds the views, adds the back option and installs the listeners.
 * onStart refills the texts from the user in PreferencesManager each time the screen becomes
 * visible, so values changed in AccountDataEditionActivity appear on return. A notification change
 * stores the flag locally, subscribes or unsubscribes the Firebase topic and sends the new value
 * to the backend.
 */
package com.mirevan.beerhaunter.ui.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.dto.BaseDto;
import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.utils.Constants;
import com.mirevan.beerhaunter.utils.PreferencesManager;
import com.mirevan.beerhaunter.utils.analytics.Analytics;

public class AccountActivity extends BaseActivity {

    @BindView(R.id.btn_name)
    LinearLayout btnName;

    @BindView(R.id.btn_email)
    LinearLayout btnEmail;

    @BindView(R.id.btn_password)
    LinearLayout btnPassword;

    @BindView(R.id.btn_gender)
    LinearLayout btnGender;

    @BindView(R.id.btn_notifications)
    LinearLayout btnNotifications;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_email)
    TextView tvEmail;

    @BindView(R.id.tv_pass)
    TextView tvPass;

    @BindView(R.id.tv_gender)
    TextView tvGender;

    @BindView(R.id.toggle_notifications)
    ToggleButton toggleNotifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Binding must follow setContentView, because the views are looked up in the content just
        // set.
        ButterKnife.bind(this);
        printBackOption();
        configure();
    }

    private void configure(){
        btnGender.setOnClickListener((v) -> {
            Analytics.trackEvent("Cuenta_genero", "Cuenta");
            openGenderEdition();
        });
        btnName.setOnClickListener((v) -> {
            Analytics.trackEvent("Cuenta_nombre", "Cuenta");
            openNameEdition();
        });
        btnPassword.setOnClickListener((v) -> {
            Analytics.trackEvent("Cuenta_password", "Cuenta");
            openPasswordEdition();
        });
        btnNotifications.setOnClickListener((v) -> {
            // Tapping the row flips the switch to the opposite of its current state.
            changeNotificationValue(!toggleNotifications.isChecked());
        });
        // The saved flag is applied before the listener is attached, so restoring it starts no
        // subscription and no backend call.
        toggleNotifications.setChecked(PreferencesManager.getInstance().isPushActive());
        toggleNotifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeNotificationValue(isChecked);
            }
        });
    }

/* Notification */

    private void changeNotificationValue(boolean isChecked){
        // Keeps the switch, the stored flag, the Firebase topic and the server in step: true
        // subscribes, false unsubscribes, and in both cases the value is then sent to the server.
        toggleNotifications.setChecked(isChecked);
        PreferencesManager.getInstance().setPushActive(isChecked);
        if (isChecked){
            subscribeToNotification();
        } else {
            unsubscribeToNotification();
        }

        // The local flag and the topic are already changed before this request, and its response
        // is not used.
        RestService restService = new RestService(this);
        restService.updateSubscribedNotifications(isChecked, new ServiceCallback<BaseDto>() {
            @Override
            public void onResults(BaseDto object) {

            }
        });
    }

    /**
     * Registers this device for the topic named by Constants.FIREBASE_MESSAGING_TOPIC; the
     * completion result is not inspected.
     */
    private void subscribeToNotification(){
        FirebaseMessaging.getInstance().subscribeToTopic(Constants.FIREBASE_MESSAGING_TOPIC).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {

            }
        });
    }

    /**
     * Removes this device from the same topic that subscribeToNotification joins.
     */
    private void unsubscribeToNotification(){
        FirebaseMessaging.getInstance().unsubscribeFromTopic(Constants.FIREBASE_MESSAGING_TOPIC)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }


/* Fill user data */


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start rather than only in onCreate, so edits saved by the edition screen
        // show when the user comes back.
        fillUserData();
    }

    private void fillUserData(){
        User user = PreferencesManager.getInstance().getUser();
        // With no stored user the texts keep whatever the layout gives them.
        if (user==null)
            return;
        tvName.setText(user.getName());
        tvEmail.setText(user.getMail());
        // The real password is never shown; the field gets a fixed mask.
        tvPass.setText("*********");
        // Gender codes are 0 for man, 1 for woman and 2 for unspecified, the same codes
        // AccountDataEditionActivity writes. Any other value leaves the text unchanged.
        switch (user.getGender()){
            case 0:
                tvGender.setText(getString(R.string.GENDER_SELECTOR_MAN));
                break;
            case 1:
                tvGender.setText(getString(R.string.GENDER_SELECTOR_WOMAN));
                break;
            case 2:
                tvGender.setText(getString(R.string.GENDER_SELECTOR_UNESPECIFIED));
                break;
        }
    }

    private void openGenderEdition(){
        Intent i = new Intent(this,AccountDataEditionActivity.class);
        // EDIT_GENDER in the extra tells the edition screen which field to show.
        i.putExtra(Constants.EXTRA_DATA,AccountDataEditionActivity.EDIT_GENDER);
        startActivity(i);
    }

    private void openNameEdition(){
        Intent i = new Intent(this,AccountDataEditionActivity.class);
        i.putExtra(Constants.EXTRA_DATA,AccountDataEditionActivity.EDIT_NAME);
        startActivity(i);
    }

    private void openPasswordEdition(){
        // The reset is only sent if the user confirms with the positive button.
        showConfirm(R.string.ACCOUNT_RESET_PASSWORD_CONFIRM, (dialog, which) -> {
            if (which==DialogInterface.BUTTON_POSITIVE){
                FirebaseAuth auth = FirebaseAuth.getInstance();
                // The mail goes to the stored user's address. On success an info message is shown;
                // on failure the task exception's message is shown.
                auth.sendPasswordResetEmail(PreferencesManager.getInstance().getUser().getMail())
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                if (task.isSuccessful()){
                                    showInfo(getString(R.string.ACCOUNT_RESET_PASSWORD_SENT));
                                } else {
                                    showError(task.getException().getMessage());
                                }
                            }
                        });
            }
        });
    }
}
