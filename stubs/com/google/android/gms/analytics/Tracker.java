package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for a Google Analytics tracker: each hit it sends is written to the Android log.
 */
public class Tracker {
    private final GoogleAnalytics analytics;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void send(Map<String, String> hit) {
        Log.i("Analytics", (analytics.dryRun ? "dry run " : "") + "hit " + hit.get("category") + " " + hit.get("action"));
    }
}
