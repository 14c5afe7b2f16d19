/*
 * Passes both HTTP callbacks straight through to the wrapped user-info listener and does nothing
 * when that listener is null. It adds no parsing or logging of its own.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;

/**
 * 请求转发监听器
 */
public final class ForwardingHttpListener implements OnHttpRequestListener {

    /**
     * Declared as the interface type, although the constructor accepts only a
     * UserInfoResponseListener.
     */
    public final OnHttpRequestListener delegate;

    /**
     * 构造请求转发监听器
     * @param delegate 委托监听器
     */
    public ForwardingHttpListener(UserInfoResponseListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResponseError(int errorCode, String errorMsg) {
        if (delegate != null) {
            delegate.onResponseError(errorCode, errorMsg);
        }
    }

    @Override
    public void onResponseSuccess(String response) throws Exception {
        if (delegate != null) {
            delegate.onResponseSuccess(response);
        }
    }
}
