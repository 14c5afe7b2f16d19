package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Checks about the vendor's client app, which is another program: whether it is installed, its
 * version, and whether it installed this game.
 */
public final class AppUtils {

    /** Package name of the vendor's client app: a placeholder, the real one is not in the tree. */
    public static final String CLIENT_PACKAGE_NAME = "com.client.example";

    /** Lowest client versionCode whose quick-play runtime can run a game that requires it. */
    public static final long QUICK_PLAY_MIN_VERSION_CODE = 300L;

    private AppUtils() {
    }

    /**
     * versionCode of an installed package, or -1 if the package (or the context) is missing.
     */
    public static int getVersionCode(Context context, String packageName) {
        // -1 is the "not installed" signal that the checks below test for.
        if (context == null || packageName == null) {
            return -1;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return (int) info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** The client app is installed with a versionCode of at least {@code minVersionCode}. */
    public static boolean checkHykbVersionCode(Context context, long minVersionCode) {
        int versionCode = getVersionCode(context, CLIENT_PACKAGE_NAME);
        // With minVersionCode 300, versionCode 299 fails and 300 passes; a missing app fails even
        // with a minimum below zero.
        return versionCode != -1 && versionCode >= minVersionCode;
    }

    /** The client app is installed. */
    public static boolean checkHykbVersionCode(Context context) {
        // Any installed version passes, including versionCode 0.
        return getVersionCode(context, CLIENT_PACKAGE_NAME) != -1;
    }

    /** The client app is installed in a version whose quick-play runtime can host the game. */
    public static boolean checkHykbTollVersionCode(Context context) {
        return checkHykbVersionCode(context, QUICK_PLAY_MIN_VERSION_CODE);
    }

    /**
     * The game runs inside the client's quick-play runtime, that is, the client app installed it.
     */
    @SuppressWarnings("deprecation")
    public static boolean isQuickPlayRuntime(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        String installer;
        try {
            // getInstallerPackageName is deprecated from API 30 (R), where getInstallSourceInfo
            // replaces it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installer = pm.getInstallSourceInfo(context.getPackageName())
                        .getInstallingPackageName();
            } else {
                installer = pm.getInstallerPackageName(context.getPackageName());
            }
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            return false;
        }
        // A null installer also gives false.
        return CLIENT_PACKAGE_NAME.equals(installer);
    }

    public static Drawable getAppIcon(Context context) {
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        // Falls back to the system default icon when the app has none.
        return pm.getApplicationIcon(context.getApplicationInfo());
    }
}
