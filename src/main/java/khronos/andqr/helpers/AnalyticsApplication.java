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
    public static com.google.android.gms.analytics.Tracker createTracker(Context context) {
        // ensure Google Play Services is available before trying to use Analytics
        com.google.android.gms.analytics.Tracker result = null;
        // Any result other than SUCCESS returns null from this method, so every caller has to
        // check for null.
        final int analyticsAvailable = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (analyticsAvailable == ConnectionResult.SUCCESS) {
            com.google.android.gms.analytics.GoogleAnalytics googleAnalytics =
                    com.google.android.gms.analytics.GoogleAnalytics.getInstance(context);
            // Only debuggable builds change dryRun; release builds leave it untouched.
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                googleAnalytics.dryRun = true;
            }
            result = googleAnalytics.newTracker();
            Logger.log(Log.DEBUG, "AndQR", "Starting GA");
        } else {
            Logger.log(Log.ERROR, "AndQR", "Google Play Services not available. Google Analytics will not work.");
        }
        return result;
    }
}
