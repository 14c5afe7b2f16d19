// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TalkingDataSDK). Nothing is
// sent anywhere: each call records its event and parameters in the log under the tag "TalkingData".
package com.tendcloud.tenddata;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TalkingDataSDK {
    private static final String TAG = "TalkingData";

    // Begin time of each open page, by page name.
    private static final Map<String, Long> pageBegins = new ConcurrentHashMap<>();

    public static void initSDK(Context context, String appId, String channel, String custom) {
        Log.i(TAG, "initSDK appId=" + appId + " channel=" + channel + " custom=" + custom);
    }

    public static void startA(Context context) {
        Log.i(TAG, "start");
    }

    // The device's ANDROID_ID takes the place of the advertising id.
    public static String getOAID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.i(TAG, "getOAID " + id);
        return id;
    }

    public static void setReportUncaughtExceptions(boolean report) {
        Log.i(TAG, "setReportUncaughtExceptions " + report);
    }

    public static void onPageBegin(Context context, String pageName) {
        pageBegins.put(String.valueOf(pageName), SystemClock.elapsedRealtime());
        Log.i(TAG, "onPageBegin " + pageName);
    }

    // Logs how long the page was open; a page with no begin is logged without a time.
    public static void onPageEnd(Context context, String pageName) {
        Long begin = pageBegins.remove(String.valueOf(pageName));
        if (begin == null) {
            Log.i(TAG, "onPageEnd " + pageName + " (no begin)");
        } else {
            Log.i(TAG, "onPageEnd " + pageName + " " + (SystemClock.elapsedRealtime() - begin) + " ms");
        }
    }

    public static void onEvent(Context context, String eventId, Map<String, Object> params) {
        Log.i(TAG, "onEvent " + eventId + " " + params);
    }

    public static void onLevelPass(String profileId, String levelId) {
        Log.i(TAG, "onLevelPass profile=" + profileId + " level=" + levelId);
    }

    public static void onAchievementUnlock(String profileId, String achievementId) {
        Log.i(TAG, "onAchievementUnlock profile=" + profileId + " achievement=" + achievementId);
    }

    public static void onGuideFinished(String profileId, String guideId) {
        Log.i(TAG, "onGuideFinished profile=" + profileId + " guide=" + guideId);
    }
}
