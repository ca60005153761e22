/*
 * Keeps one FirebaseAnalytics instance in a static field that every tracking call uses.
 */
package com.mirevan.beerhaunter.utils.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Screen visits and user events, sent to Firebase Analytics. initialize must run before any
 * tracking, which HaunterApp does in onCreate.
 */
public class Analytics {

    /**
     * This is null until initialize runs, so any tracking call before then throws
     * NullPointerException.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    public static void initialize(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * The event is logged under its name, with the screen or area it happened in as "category".
     */
    public static void trackEvent(String name, String category) {
        Bundle params = new Bundle();
        params.putString("category", category);
        firebaseAnalytics.logEvent(name, params);
    }

    public static void trackScreenVisit(Activity activity, String screenName) {
        // A null class override means the activity's own class name is logged along with the
        // screen name.
        firebaseAnalytics.setCurrentScreen(activity, screenName, null);
    }
}
