/*
 * Parses the user-info reply. Code 1000 yields a UserExtInfo built from data.age, and any other
 * code goes to loadFailure with the server code and msg. Transport errors are forwarded as they
 * are.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONObject;

/**
 * 用户信息响应监听器
 */
public final class UserInfoResponseListener implements OnHttpRequestListener {

    /**
     * Used only to look up the log tag.
     */
    public final LoginModel model;
    public final OnRequestListener listener;

    /**
     * 构造用户信息响应监听器
     *
     * @param model  登录模型
     * @param listener 请求回调监听器，用于通知成功或失败
     */
    public UserInfoResponseListener(LoginModel model, OnRequestListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onResponseError(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.loadFailure(errorCode, errorMsg);
        }
    }

    @Override
    public void onResponseSuccess(String response) throws Exception {
        // A malformed body throws out of this method to the HTTP layer, and the listener is not
        // told.
        JSONObject json = new JSONObject(response);
        int errorCode = json.optInt("code");
        String errorMsg = json.optString("msg");
        LogUtils.i(LoginModel.getLogTag(model), "loadUserExtInfo code:" + errorCode + ":" + errorMsg);
        // For example {"code":1000,"data":{"age":17}} gives loadSuccess with age 17, while
        // {"code":2001,"msg":"x"} gives loadFailure(2001, "x").
        if (errorCode == 1000) {
            JSONObject dataJson = json.optJSONObject("data");
            // A missing age key yields 0 through optInt.
            int age = dataJson.optInt("age");
            if (listener != null) {
                listener.loadSuccess(new UserExtInfo(age));
            }
        } else {
            if (listener != null) {
                listener.loadFailure(errorCode, errorMsg);
            }
        }
    }
}
