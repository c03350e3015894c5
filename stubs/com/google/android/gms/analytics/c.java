package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics: a(context) gives the instance, d is its dry run flag, b() a
 * tracker.
 */
public class c {
    public boolean d;

    public static c a(Context context) {
        return new c();
    }

    public g b() {
        return new g(this);
    }
}
