/*
 * Thin wrapper over android.util.Log that writes every level under one fixed tag and drops all
 * output while the static enabled flag is false; the flag starts as true.
 */
package com.brilalix.fastloan.util;

import android.util.Log;

public class Logger {
    public static final String TAG = "bocfastloan";

    /**
     * Public and static, so any code can switch logging on or off for the whole process.
     */
    public static boolean enabled = true;

    public static void verbose(String content) {
        if (enabled) Log.v(TAG, content);
    }

    public static void debug(String content) {
        if (enabled) Log.d(TAG, content);
    }

    public static void info(String content) {
        if (enabled) Log.i(TAG, content);
    }

    public static void warn(String content) {
        if (enabled) Log.w(TAG, content);
    }

    public static void error(String content) {
        if (enabled) Log.e(TAG, content);
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }
}
