package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play Services' availability check: services are always there.
 */
public class GoogleApiAvailability {
    public static GoogleApiAvailability getInstance() {
        return new GoogleApiAvailability();
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
