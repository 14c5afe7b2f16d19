package com.m3839.sdk.common.util;

import android.os.SystemClock;

public final class ConditionUtils {

    /**
     * One window for all callers in the process: a click on one button blocks another for a
     * second.
     */
    private static final long MIN_CLICK_INTERVAL_MS = 1000L;

    /** Time of the last accepted call, -1 before the first one. */
    private static long lastAcceptedTime = -1L;

    private ConditionUtils() {
    }

    /**
     * True if the last accepted call was less than a second ago; otherwise the call is accepted
     * and its time recorded.
     */
    public static synchronized boolean isFastDoubleClick() {
        // elapsedRealtime is monotonic, so changing the wall clock cannot open or close the
        // window.
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastAcceptedTime;
        // Rejected calls do not move the window: calls at 0, 600 and 1100 ms give accepted,
        // rejected, accepted.
        if (lastAcceptedTime >= 0 && elapsed >= 0 && elapsed < MIN_CLICK_INTERVAL_MS) {
            return true;
        }
        lastAcceptedTime = now;
        return false;
    }
}
