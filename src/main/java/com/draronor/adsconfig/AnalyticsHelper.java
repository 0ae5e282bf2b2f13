/*
 * Logs select-content events to Firebase Analytics through a lazily created singleton. The
 * constructor creates the FirebaseAnalytics handle and one Bundle, and both are reused for every
 * event.
 */
package com.draronor.adsconfig;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    private static AnalyticsHelper instance;
    private static FirebaseAnalytics firebaseAnalytics;
    private static Bundle bundle;

    private AnalyticsHelper(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        bundle            = new Bundle();
    }

    public static AnalyticsHelper getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        instance = new AnalyticsHelper(context);
        return instance;
    }

    public void logSelectContent(String contentName) {
        // The shared bundle is overwritten on each call, so every event carries only the latest
        // content name under this key.
        bundle.putString("select_content", contentName);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
