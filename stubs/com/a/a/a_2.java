package com.a.a;

import android.util.Log;

import com.logging.util.Logger;

/**
 * Stand-in for the crash reporting kit: a(priority, tag, message) logs a line and a(throwable)
 * logs an error, both to the Android log.
 */
public class a_2 {
    public static void a(int priority, String tag, String message) {
        Logger.log(priority, tag, message);
    }

    public static void a(Throwable throwable) {
        Log.e("Crashlytics", "Logged exception", throwable);
    }
}
