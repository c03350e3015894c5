package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play Services' availability check: services are always there.
 */
public class c {
    public static c a() {
        return new c();
    }

    public int a(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
