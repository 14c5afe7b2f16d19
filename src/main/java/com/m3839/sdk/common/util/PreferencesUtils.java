package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.m3839.sdk.common.CommonMananger;

/**
 * Login data kept apart from the session (SharedDataUtil), so clearing the session keeps it: the
 * last user/grant response, replayed when the grant request fails, and the last login record.
 */
public final class PreferencesUtils {

    /**
     * A separate file from SharedDataUtil's "hykb_common_user", so SharedDataUtil.clearCache does
     * not reach it.
     */
    private static final String PREFS_NAME = "hykb_common_prefs";
    private static final String KEY_OFFLINE_LOGIN_USER = "offline_login_user";
    private static final String KEY_USER_LOGIN_RECORD = "user_login_record";

    private PreferencesUtils() {
    }

    /** The last saved user/grant response, "" if none. */
    public static String getOfflineLoginUser() {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(KEY_OFFLINE_LOGIN_USER, "");
    }

    /**
     * Overwrites the previous response; apply writes to disk in the background, so a crash just
     * after may lose it.
     */
    public static void saveOfflineLoginUser(String response) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_OFFLINE_LOGIN_USER, response).apply();
        }
    }

    /** Keeps the latest login record (a JSON object). */
    public static void saveUserLoginRecord(String json) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_USER_LOGIN_RECORD, json).apply();
        }
    }

    /**
     * Null before CommonMananger has a context: reads then give "" and writes are dropped.
     */
    private static SharedPreferences prefs() {
        Context context = CommonMananger.getInstance().getContext();
        return context == null
                ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
