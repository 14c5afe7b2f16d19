/*
 * Stores and reads the session fields in one private preferences file, looked up on each call from
 * CommonMananger's context. With no context, writes are dropped and reads return "" or 0. Writes
 * use apply, so later reads see them at once while the disk write finishes in the background.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.m3839.sdk.common.CommonMananger;

/**
 * The logged-in user's session, kept in SharedPreferences so that it survives a restart.
 */
public final class SharedDataUtil {

    private static final String PREFS_NAME = "hykb_common_user";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_USER_TOKEN = "user_token";
    private static final String KEY_USER_NICK = "user_nick";
    private static final String KEY_LOGIN_FIRST_TIME = "login_first_time";
    private static final String KEY_USER_IDCARD_STATUS = "user_idcard_status";

    private SharedDataUtil() {
    }

    /** Removes the whole session. */
    public static void clearCache() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // Clears only this file, so data kept in other preference files survives.
            prefs.edit().clear().apply();
        }
    }

    public static void setUserNick(String nick) {
        putString(KEY_USER_NICK, nick);
    }

    /**
     * All three fields go through one editor, so they are applied together and a read never sees a
     * new id with an old token.
     */
    public static void setUserState(String uid, String type, String token) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit()
                    .putString(KEY_USER_ID, uid)
                    .putString(KEY_USER_TYPE, type)
                    .putString(KEY_USER_TOKEN, token)
                    .apply();
        }
    }

    /** Time of the login, in seconds since the epoch. */
    public static void setLoginFirstTime(long epochSeconds) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(KEY_LOGIN_FIRST_TIME, epochSeconds).apply();
        }
    }

    public static String getUserId() {
        return getString(KEY_USER_ID);
    }

    public static String getUserNick() {
        return getString(KEY_USER_NICK);
    }

    public static String getUserType() {
        return getString(KEY_USER_TYPE);
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    /** 1 means the user is verified as an adult; 0 if unknown. */
    public static int getUserIdcardStatus() {
        // Gives 0 both when there is no context and when the key was never written.
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getInt(KEY_USER_IDCARD_STATUS, 0);
    }

    private static void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    /**
     * A missing key or a missing context reads as "", never null, so callers can test the result
     * with an emptiness check.
     */
    private static String getString(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(key, "");
    }

    private static SharedPreferences prefs() {
        Context context = CommonMananger.getInstance().getContext();
        return context == null
                ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
