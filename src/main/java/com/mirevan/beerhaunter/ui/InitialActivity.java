/*
 * Splash screen that starts two jobs at once: a 2000 ms timer and a REST request for SettingsDTO.
 * Each calls onFinishProcess when done, and that method acts only once both the finishedTime flag
 * and the static HaunterApp.settingsDTO are set. It then either shows an update or disabled
 * message through showInfo, or moves on to onboarding or the map. Crash reporting is registered on
 * each resume.
 */
package com.mirevan.beerhaunter.ui;

import android.os.Bundle;
import android.os.Handler;

import com.torrito.dekaservice.dto.SettingsDTO;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;
import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.HaunterApp;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.events.ClickHandler;
import com.mirevan.beerhaunter.ui.map.MapActivity;
import com.mirevan.beerhaunter.ui.onboard.OnBoardActivity;
import com.mirevan.beerhaunter.utils.PreferencesManager;
import com.mirevan.beerhaunter.utils.Utils;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

public class InitialActivity extends BaseActivity {

    // Duration of first screen
    private static final int SPLASH_TIME_OUT = 2000;
    /**
     * Set only by the timer; together with HaunterApp.settingsDTO it gates onFinishProcess.
     */
    boolean finishedTime = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial);

        startTimer();
        getData();
    }


    private void startTimer() {
        // new Handler() uses the current thread's looper; onCreate runs on the main thread, so the
        // flag is set and onFinishProcess runs there.
        new Handler().postDelayed(() -> {
            finishedTime = true;
            onFinishProcess();
        }, SPLASH_TIME_OUT);
    }

    private void getData() {
        new RestService(this).getData(new ServiceCallback<SettingsDTO>() {
            @Override
            public void onResults(SettingsDTO result) {
                // Stores the settings in a static field on HaunterApp, then checks whether the
                // timer has also ended.
                HaunterApp.settingsDTO = result;
                onFinishProcess();
            }
        });
    }

    private void onFinishProcess() {
        // Whichever of the timer and the request finishes second passes this test; a call while
        // the other is still pending returns doing nothing.
        if (finishedTime && HaunterApp.settingsDTO != null) {
            // A null enabled flag counts as disabled and takes the else branch.
            if (HaunterApp.settingsDTO.getEnabled() != null && HaunterApp.settingsDTO.getEnabled()) {
                // A positive result from Utils.compareVersions against "1.1.8" shows the update
                // text; clicking opens the store URL and closes this screen.
                if (Utils.compareVersions(HaunterApp.settingsDTO.getAndroidVersion(), "1.1.8") > 0) {
                    showInfo(HaunterApp.settingsDTO.getUpdateText(), new ClickHandler() {
                        @Override
                        public void onClick() {
                            launchUrl(HaunterApp.settingsDTO.getStoreUrl());
                            finish();
                        }
                    });
                } else {
                    // No stored birthdate sends the user to onboarding; otherwise straight to the
                    // map.
                    if (PreferencesManager.getInstance().getBirthdate()==null) {
                        startActivity(OnBoardActivity.class, true, true);
                    } else {
                        startActivity(MapActivity.class, true, true);
                    }
                    // Zero for both animations turns off the screen transition.
                    overridePendingTransition(0, 0);
                }
            } else {
                // When disabled, the message's click only closes this screen, so the app goes no
                // further.
                showInfo(HaunterApp.settingsDTO.getDisabledText(), new ClickHandler() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkForCrashes();
    }

    private void checkForCrashes() {
        // shouldAutoUploadCrashes returning true tells HockeyApp to send saved crash reports
        // without asking the user.
        CrashManager.register(this, getString(R.string.hockey_app_id), new CrashManagerListener() {
            @Override
            public boolean shouldAutoUploadCrashes() {
                return true;
            }
        });
    }
}
