package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric kit starter under its shortened name, the same thing as Fabric.
 */
public class c extends Fabric {
    public static void a(Context context, Object... kits) {
        with(context, kits);
    }
}
