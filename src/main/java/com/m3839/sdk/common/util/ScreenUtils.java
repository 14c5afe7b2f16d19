/*
 * Converts dp to pixels by the display density, rounding to the nearest pixel: 10 dp at density
 * 1.5 gives 15.
 */
package com.m3839.sdk.common.util;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
