package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics: getInstance(context) gives the instance, dryRun is its dry run
 * flag, newTracker() a tracker.
 */
public class GoogleAnalytics {
    public boolean dryRun;

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker() {
        return new Tracker(this);
    }
}
