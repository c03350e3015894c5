package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for a Google Analytics tracker: each hit it sends is written to the Android log.
 */
public class g {
    private final c analytics;

    g(c analytics) {
        this.analytics = analytics;
    }

    public void a(Map<String, String> hit) {
        Log.i("Analytics", (analytics.d ? "dry run " : "") + "hit " + hit.get("category") + " " + hit.get("action"));
    }
}
