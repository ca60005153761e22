/*
 * Checks where the splash leads once the settings have arrived and its delay has passed.
 * Onboarding is the destination on a plain start. The disabled text closes the app, the update
 * text opens the store link, and the map opens when the version is current and a birthdate is
 * stored. Each case edits the backend's "android" settings node and then runs a new splash.
 */
package com.mirevan.beerhaunter.ui;

import android.content.Intent;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mirevan.beerhaunter.AppTestBase;
import com.mirevan.beerhaunter.HaunterApp;
import com.mirevan.beerhaunter.ui.map.MapActivity;
import com.mirevan.beerhaunter.ui.onboard.OnBoardActivity;
import com.mirevan.beerhaunter.utils.PreferencesManager;
import com.torrito.dekaservice.dto.SettingsDTO;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestBase {

    /** Runs the splash: the settings answer arrives, then its two seconds pass. */
    private InitialActivity splash() {
        // Captured before the activity is built, so the wait below notices the replacement even
        // when an earlier splash already set a value.
        SettingsDTO before = HaunterApp.settingsDTO;
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        waitUntil(() -> HaunterApp.settingsDTO != before);
        idleFor(2000);
        return activity;
    }

    private ObjectNode android() {
        // The test relies on edits to this node changing what the next splash receives.
        return (ObjectNode) backend.settings().get("android");
    }

    private static String nextScreen(InitialActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartOpensOnboarding() {
        InitialActivity activity = splash();
        // The splash finishes itself whenever it moves on.
        assertTrue(activity.isFinishing());
        assertEquals(OnBoardActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void settingsDecideWhereTheSplashGoes() {
        // Disabled: its text, and accepting closes the app.
        android().put("enabled", false);
        InitialActivity activity = splash();
        assertEquals(android().get("disabled_text").asText(), dialogMessage(activity, "warndialog"));
        acceptMessage(activity);
        assertTrue(activity.isFinishing());
        // Accepting the disabled text starts nothing at all.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A newer version, read part by part as numbers: its text, then the store link opens.
        android().put("enabled", true).put("version", "1.1.10");
        activity = splash();
        assertEquals(android().get("update_text").asText(), dialogMessage(activity, "warndialog"));
        acceptMessage(activity);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(android().get("store_url").asText(), store.getDataString());
        assertTrue(activity.isFinishing());

        // Current version and a stored birthdate: the map.
        android().put("version", "1.1.8");
        // With a stored birthdate and a current version, no dialog shows and the map opens.
        PreferencesManager.getInstance().setBirthdate(new Date(0));
        activity = splash();
        assertNull(dialogMessage(activity, "warndialog"));
        assertEquals(MapActivity.class.getName(), nextScreen(activity));
        // A message shown is handed back as it shows.
        assertTrue(activity.showInfo(android().get("update_text").asText()).isShowing());
    }
}
