package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Fabric kit starter: with(context, kits) starts the crash reporting kits, which
 * here only log to the Android log.
 */
public class Fabric {
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.d("Fabric", "Started " + kit.getClass().getName());
        }
    }
}
