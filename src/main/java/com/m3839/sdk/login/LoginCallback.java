/*
 * Sits between the access-token request and the login result listener. A success stores the token
 * in the shared LoginData and then passes on the LoginResult given at construction, not the token
 * response; a failure passes the request's code and message straight through.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * 访问令牌回调：把令牌写入登录数据后，把登录结果交给登录结果监听
 */
public class LoginCallback implements OnRequestListener<BaseBean<AccessTokenData>> {

    private final LoginData data;
    private final OnRequestListener listener;
    private final LoginResult result;

    /**
     * 构造访问令牌回调
     *
     * @param data     登录数据，接收访问令牌
     * @param listener 登录结果监听
     * @param result   登录结果（code 1000）
     */
    public LoginCallback(LoginData data, OnRequestListener listener, LoginResult result) {
        this.data = data;
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void loadSuccess(BaseBean<AccessTokenData> bean) {
        // 令牌接口未返回100时令牌为null，登录照常继续
        if (bean != null && bean.getData() != null) {
            data.setAccessToken(bean.getData().getAccessToken());
        }
        if (listener != null) {
            listener.loadSuccess(result);
        }
    }

    @Override
    public void loadFailure(int code, String msg) {
        if (listener != null) {
            // The token in LoginData is left as it was.
            listener.loadFailure(code, msg);
        }
    }
}
