package com.m3839.sdk.common.http.listener;

import java.util.Map;

/**
 * Result of an HTTP request together with the host it went to and the parameters it sent, for
 * listeners that report failures.
 */
public interface OnLogHttpRequestListener {

    /**
     * data is a Map<String, Object>, so it can be passed straight to LogReportHelper.reportLog as
     * args.
     */
    void onResponseError(String url, Map<String, Object> data, int errorCode, String errorMsg);

    void onResponseSuccess(String url, Map<String, Object> data, String response) throws Exception;
}
