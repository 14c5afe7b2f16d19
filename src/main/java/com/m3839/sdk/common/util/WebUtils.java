/*
 * Opens a web address through an ACTION_VIEW intent. If no app takes the requested url, it falls
 * back once to defaultUrl, and a failure ends in a log line rather than an exception.
 */
package com.m3839.sdk.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class WebUtils {

    private static final String TAG = "WebUtils";

    private WebUtils() {
    }

    /**
     * Opens the url (defaultUrl if it is empty) in the system browser; if no browser takes it,
     * tries defaultUrl, then gives up with a log line.
     */
    public static void openWeb(Context context, String url, String defaultUrl) {
        if (context == null) {
            return;
        }
        String target = TextUtils.isEmpty(url) ? defaultUrl : url;
        if (TextUtils.isEmpty(target)) {
            return;
        }
        try {
            view(context, target);
        } catch (ActivityNotFoundException e) {
            // A retry is pointless when there is no defaultUrl or when defaultUrl is the address
            // that just failed; for example, with url empty, target already equals defaultUrl.
            if (TextUtils.isEmpty(defaultUrl) || defaultUrl.equals(target)) {
                LogUtils.e(TAG, "no browser for " + target);
                return;
            }
            try {
                view(context, defaultUrl);
            } catch (ActivityNotFoundException e2) {
                LogUtils.e(TAG, "no browser for " + target + " or " + defaultUrl);
            }
        }
    }

    private static void view(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, while an Activity keeps its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
