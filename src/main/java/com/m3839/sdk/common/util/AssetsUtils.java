/*
 * Tells whether an asset is bundled by opening it through the AssetManager and closing it at once;
 * a missing asset or a null argument gives false.
 */
package com.m3839.sdk.common.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class AssetsUtils {

    private AssetsUtils() {
    }

    /**
     * True if the asset exists; the file is not read.
     */
    public static boolean hasConfig(Context context, String assetName) {
        if (context == null || assetName == null) {
            return false;
        }
        try {
            InputStream in = context.getAssets().open(assetName);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
