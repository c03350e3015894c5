package com.crashlytics.android;

import android.util.Log;

import com.logging.util.Logger;

/**
 * Stand-in for the crash reporting kit: log(priority, tag, message) logs a line and
 * logException(throwable) logs an error, both to the Android log.
 */
public class Crashlytics {
    public static void log(int priority, String tag, String message) {
        Logger.log(priority, tag, message);
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "Logged exception", throwable);
    }
}
