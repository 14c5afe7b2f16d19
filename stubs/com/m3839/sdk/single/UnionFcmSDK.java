// Stand-in for the vendor's anti-addiction module (com.m3839.sdk.single.UnionFcmSDK). The check
// passes for whoever is logged in through HykbLogin; with nobody logged in it fails.
package com.m3839.sdk.single;

import android.app.Activity;
import android.util.Log;

import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.bean.HykbUser;

public class UnionFcmSDK {
    private static final String TAG = "UnionFcmSDK";

    public static final int CODE_NOT_LOGGED_IN = 1001;

    private static boolean debug;

    public static void setDebug(boolean debug) {
        UnionFcmSDK.debug = debug;
    }

    // Answers at once, on the calling thread.
    public static void init(Activity activity, UnionFcmParam param, UnionV2FcmListener listener) {
        HykbUser user = HykbLogin.getUser();
        if (user == null) {
            log("init gameId=" + (param == null ? null : param.gameId) + ": nobody is logged in");
            listener.onFailed(CODE_NOT_LOGGED_IN, "用户未登录");
            return;
        }
        log("init gameId=" + (param == null ? null : param.gameId) + ": user " + user.getUserId());
        listener.onSucceed(new UnionFcmUser(user.getUserId(), user.getNick()));
    }

    public static void releaseSDK() {
        log("releaseSDK");
    }

    private static void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
