/*
 * Application subclass that, when the process starts, fetches the FirebaseAnalytics instance for
 * this context and keeps it in a static field for the process's lifetime.
 */
package com.synerex.showme.activities.analitics;

import android.support.multidex.MultiDexApplication;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsApplication extends MultiDexApplication {
    private static Tracker sTracker;
    private static FirebaseAnalytics sAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        sAnalytics = FirebaseAnalytics.getInstance(this);
    }
}
