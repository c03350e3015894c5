/*
 * Reflection failures throw IllegalStateException here. The library's helper logs them and returns
 * null.
 */
package com.github.machinarius.preferencefragment;

import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.lang.reflect.Method;

/**
 * Stand-in for a preference manager helper: getPreferenceScreen(manager) gives the manager's
 * preference screen, which the framework keeps package-private.
 */
public final class PreferenceManagerCompat {
    public static PreferenceScreen getPreferenceScreen(PreferenceManager manager) {
        return (PreferenceScreen) call(manager, "getPreferenceScreen", new Class<?>[0]);
    }

    static Object call(PreferenceManager manager, String name, Class<?>[] types, Object... args) {
        try {
            Method method = PreferenceManager.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(manager, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
