package khronos.andqr.helpers;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.logging.util.Logger;

public final class AnalyticsApplication extends Application {

    /**
     * Creates a universal analytics tracker if this device has Google Play Services.
     * @param context the context to use while getting the tracker
     * @return the Tracker, if Google Play Services is available, or null otherwise
     */
    public static com.google.android.gms.analytics.g createTracker(Context context) {
        // ensure Google Play Services is available before trying to use Analytics
        com.google.android.gms.analytics.g result = null;
        // Any result other than SUCCESS returns null from this method, so every caller has to
        // check for null.
        final int analyticsAvailable = com.google.android.gms.common.c.a().a(context);
        if (analyticsAvailable == ConnectionResult.SUCCESS) {
            com.google.android.gms.analytics.c googleAnalytics =
                    com.google.android.gms.analytics.c.a(context);
            // Only debuggable builds change d; release builds leave it untouched.
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                googleAnalytics.d = true;
            }
            result = googleAnalytics.b();
            Logger.log(Log.DEBUG, "AndQR", "Starting GA");
        } else {
            Logger.log(Log.ERROR, "AndQR", "Google Play Services not available. Google Analytics will not work.");
        }
        return result;
    }
}
