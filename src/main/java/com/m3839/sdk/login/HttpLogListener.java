/*
 * Adapts the plain HTTP listener interface to the logging listener form by attaching the loader's
 * current host and the request parameters to each result. LoginApi builds one per grant request,
 * so the params it reports belong to that one call.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.http.listener.OnLogHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.http.loader.IHttpLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP日志监听器
 */
public final class HttpLogListener implements OnHttpRequestListener {

    public final OnLogHttpRequestListener logListener;
    /**
     * The host is read when the response arrives, so it is the loader's host at that moment, not
     * necessarily the one it had at construction.
     */
    public final IHttpLoader loader;
    /**
     * Holds the signed body args (gameId, time, sign, and versionCode when present), not the
     * headers.
     */
    public final Map requestParams;

    /**
     * 构造HTTP日志监听器
     *
     * @param logListener 日志监听器，用于接收请求的成功或失败回调
     * @param loader 请求加载器，用于获取当前请求的主机地址
     * @param requestParams 请求参数，用于记录请求的详细日志信息
     */
    public HttpLogListener(LoginHttpListener logListener, HttpLoader loader, HashMap requestParams) {
        this.logListener = logListener;
        this.loader = loader;
        this.requestParams = requestParams;
    }

    @Override
    public void onResponseError(int errorCode, String errorMsg) {
        if (logListener != null) {
            // When logListener is null the result is dropped silently.
            logListener.onResponseError(loader.getCurrentHost(),requestParams,errorCode, errorMsg);
        }
    }

    @Override
    public void onResponseSuccess(String response) throws Exception {
        if (logListener != null) {
            logListener.onResponseSuccess(loader.getCurrentHost(),requestParams,response);
        }
    }
}
