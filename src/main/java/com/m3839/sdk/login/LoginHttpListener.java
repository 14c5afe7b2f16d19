/*
 * Receives the user-grant response and routes it into LoginModel.doLogin. A successful body is
 * first saved as the offline login user and then processed. On error, the saved body is replayed
 * as an offline result, but only when it exists and the request's uid equals the stored user id.
 * Otherwise the error code and message go to the callback.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.http.listener.OnLogHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.StringUtils;

import java.util.Map;

/**
 * 登录请求监听器
 */
public final class LoginHttpListener implements OnLogHttpRequestListener {

    public final LoginModel model;
    public final String uid;
    public final String type;
    /**
     * These captured values let doLogin reuse uid, type and token for the follow-up access-token
     * request.
     */
    public final String token;
    public final OnRequestListener listener;

    /**
     * 构造登录请求监听器
     *
     * @param model  登录模型
     * @param listener 登录结果监听
     */
    public LoginHttpListener(LoginModel model, String uid, String nick, String type, String token,
                             LoginPresenter.ModelCallback listener) {
        this.model = model;
        this.uid = uid;
        this.type = type;
        this.token = token;
        this.listener = listener;
    }

    @Override
    public void onResponseError(String url, Map<String, Object> data, int errorCode, String errorMsg) {
        LogUtils.i(LoginModel.getLogTag(model), "login onResponseError code:" + errorCode + ",msg:" + errorMsg);
        // 请求失败时使用离线缓存的登录结果
        final String offlineLoginUser = PreferencesUtils.getOfflineLoginUser();
        if (StringUtils.isEmpty(offlineLoginUser)
                || uid == null || !uid.equals(SharedDataUtil.getUserId())) {
            if (listener != null) {
                listener.loadFailure(errorCode, errorMsg);
            }
        } else {
            LoginModel.handleLoginResponse(model, url, uid, type, token,
                    true, offlineLoginUser, listener);
        }
    }

    @Override
    public void onResponseSuccess(String url, Map<String, Object> data, String response) throws Exception {
        LogUtils.i(LoginModel.getLogTag(model), "login onResponseSuccess response:" + response);
        // The body is saved before parsing, so any reply, including one with a non-1000 code,
        // replaces the cache.
        PreferencesUtils.saveOfflineLoginUser(response);
        LoginModel.handleLoginResponse(model, url, uid, type, token,
                false, response, listener);
    }
}
