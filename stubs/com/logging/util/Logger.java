package com.logging.util;

import android.util.Log;

/**
 * Stand-in for an outside logger: writes each line to the Android log.
 */
public class Logger {
    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
