/*
 * Keeps the login SDK's process-wide state in static fields. init stores the game settings and
 * marks the SDK initialized when game/init answers code 1000, and login refuses to open
 * LoginActivity until then. LoginActivity reports back through notifyLoginSucceed and
 * notifyLoginFailed, which update the current user and call the listener. Set listeners before
 * login, because results go only to whichever listener is present at that moment; releaseSDK
 * returns everything to the uninitialized state.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbAntiListener;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.login.listener.HykbV2InitListener;
import com.m3839.sdk.user.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录SDK入口
 *
 * <p>先调用 {@link #init}，初始化成功后才能 {@link #login}。
 */
public class HykbLogin {

    /** 初始化未完成时的错误码 */
    static final int CODE_NOT_INIT = 2;

    /**
     * Set true only by a code 1000 answer to init and set false only by releaseSDK, so a later
     * failed init leaves it as it was.
     */
    static boolean initialized;
    /**
     * When this is null, login results go nowhere, including the not-initialized failure.
     */
    static HykbUserListener userListener;
    /** 当前登录的用户，没有用户登录时为null */
    static HykbUser user;

    /**
     * 打开或关闭日志
     *
     * @param debug 是否输出日志
     */
    public static void setDebug(boolean debug) {
        LogUtils.setDebug(debug);
    }

    /**
     * 初始化登录SDK：保存游戏参数，再请求 game/init 接口
     *
     * @param activity    当前Activity
     * @param gameId      游戏ID
     * @param orientation 屏幕方向
     * @param listener    初始化结果监听，可为null
     */
    public static void init(final Activity activity, String gameId, int orientation,
                            final HykbV2InitListener listener) {
        CommonMananger.getInstance().setGameId(gameId);
        CommonMananger.getInstance().setOrientation(orientation);
        // The activity stored here is also the context ToastUtil reads for its toasts.
        CommonMananger.getInstance().setContext(activity);

        HttpLoader loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
        loader.requestPost("game/init", LoginApi.gameInitParams(), LoginApi.defaultCommonParams(),
                new OnHttpRequestListener() {
                    @Override
                    public void onResponseError(int errorCode, String errorMsg) {
                        LogUtils.i("HykbLogin", "init onResponseError code:" + errorCode + ",msg:" + errorMsg);
                        if (listener != null) {
                            listener.onFailed(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        LogUtils.i("HykbLogin", "init onResponseSuccess response:" + response);
                        int code;
                        String msg;
                        try {
                            JSONObject json = new JSONObject(response);
                            // optInt yields 0 and optString yields "" for missing fields, so an
                            // answer without a code ends as onFailed(0, "").
                            code = json.optInt("code");
                            msg = json.optString("msg");
                        } catch (JSONException e) {
                            // A body that cannot be parsed becomes code -1 with the common
                            // server-exception text.
                            code = -1;
                            msg = activity.getString(com.m3839.sdk.common.R.string.hykb_common_server_exception);
                        }
                        if (code == 1000) {
                            initialized = true;
                            if (listener != null) {
                                listener.onSucceed();
                            }
                        } else if (listener != null) {
                            listener.onFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * 设置登录结果监听
     *
     * @param l 登录结果监听
     */
    public static void setUserListener(HykbUserListener l) {
        userListener = l;
    }

    /**
     * 设置防沉迷事件监听；事件由用户模块的会话产生，监听交给它保存
     *
     * @param l 防沉迷事件监听
     */
    public static void setAntiListener(HykbAntiListener l) {
        UserManager.getInstance().setAntiListener(l);
    }

    /**
     * 开始登录；结果通过 {@link HykbUserListener} 回调
     *
     * @param activity 当前Activity
     */
    public static void login(Activity activity) {
        if (!initialized) {
            // Nothing is launched, and the failure goes only to the user listener, with code
            // CODE_NOT_INIT.
            notifyLoginFailed(CODE_NOT_INIT,
                    activity.getString(com.m3839.sdk.common.R.string.hykb_common_not_init));
            return;
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * 退出登录：清除当前用户及其缓存
     *
     * @param activity 当前Activity（未使用）
     */
    public static void logout(Activity activity) {
        // Only the user and the cache are cleared; initialized and the listeners stay, so login
        // can be called again at once.
        user = null;
        SharedDataUtil.clearCache();
    }

    /**
     * @return 当前登录的用户，没有用户登录时为null
     */
    public static HykbUser getUser() {
        return user;
    }

    /**
     * 释放SDK：回到未初始化状态，并清除监听和当前用户
     */
    public static void releaseSDK() {
        initialized = false;
        userListener = null;
        // The anti-addiction listener is kept in UserManager, so it is cleared there.
        UserManager.getInstance().setAntiListener(null);
        user = null;
    }

    /**
     * 登录成功：记下用户；之前登录的是另一个用户时回调切换账号
     *
     * @param u 登录的用户
     */
    static void notifyLoginSucceed(HykbUser u) {
        HykbUser old = user;
        user = u;
        if (userListener == null) {
            return;
        }
        // For example, a previous user "a" followed by a new user "b" calls onSwitchUser, while no
        // previous user, or the same id again, calls onLoginSucceed. The user is stored even when
        // no listener is set.
        if (old != null && !TextUtils.equals(old.getUserId(), u.getUserId())) {
            userListener.onSwitchUser(u);
        } else {
            userListener.onLoginSucceed(u);
        }
    }

    /**
     * 登录失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    static void notifyLoginFailed(int code, String msg) {
        if (userListener != null) {
            userListener.onLoginFailed(code, msg);
        }
    }
}
