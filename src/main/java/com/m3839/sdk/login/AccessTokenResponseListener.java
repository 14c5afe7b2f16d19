/*
 * Turns the access-token HTTP reply into a LoginResponseBean and hands it to the waiting callback.
 * Transport errors are logged and forwarded unchanged. On success the JSON code is copied into the
 * bean, and the access_token is read from the result object only when that code equals 100. The
 * bean is given an AccessTokenData before the code check, so the callback always receives a data
 * object even when no token was set.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONObject;

/**
 * 访问令牌响应监听器
 */
public final class AccessTokenResponseListener implements OnHttpRequestListener {

    /**
     * Used only to look up the log tag through LoginModel.getLogTag.
     */
    public final LoginModel model;
    public final OnRequestListener listener;

    /**
     * 构造访问令牌响应监听器
     *
     * @param model  登录模型
     * @param listener 请求回调监听器，用于通知成功或失败
     */
    public AccessTokenResponseListener(LoginModel model, LoginCallback listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onResponseError(int errorCode, String errorMsg) {
        LogUtils.i(LoginModel.getLogTag(model),
                "accessToken onResponseError code:" + errorCode + ",msg:" + errorMsg);
        if (listener != null) {
            listener.loadFailure(errorCode, errorMsg);
        }
    }

    @Override
    public void onResponseSuccess(String response) throws Exception {
        LogUtils.i(LoginModel.getLogTag(model),
                "accessToken onResponseSuccess");

        // A malformed body throws JSONException here, which leaves onResponseSuccess to the HTTP
        // layer instead of reaching the callback.
        JSONObject json = new JSONObject(response);
        BaseBean<AccessTokenData> data = new LoginResponseBean();
        data.setCode(json.optInt("code"));

        AccessTokenData accessTokenData = new AccessTokenData();
        data.setData(accessTokenData);

        // For any code other than 100, or when result is missing, loadSuccess still fires but the
        // token is never set.
        if (data.getCode() == 100) {
            JSONObject dataJson = json.optJSONObject("result");
            if (dataJson != null) {
                accessTokenData.setAccessToken(dataJson.optString("access_token"));
            }
        }

        if (listener != null) {
            listener.loadSuccess(data);
        }
    }
}
