package com.m3839.sdk.common.util;

import android.util.Log;

/**
 * SDK log: info lines only when debug is on, errors always.
 */
public final class LogUtils {

    /**
     * volatile so that a setDebug call on one thread is seen by loggers on other threads.
     */
    private static volatile boolean debug;

    private LogUtils() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void i(String tag, String msg) {
        if (debug) {
            // String.valueOf makes a null msg log as "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
