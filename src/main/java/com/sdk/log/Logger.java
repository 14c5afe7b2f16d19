package com.sdk.log;

import android.util.Log;

/**
 * The ad SDK's log: plain messages go out at debug level, failures at error level with their
 * stack trace.
 */
public final class Logger {
    /**
     * Static methods only; the private constructor stops anyone making an instance.
     */
    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
