package com.m3839.sdk.common.http.listener;

/**
 * Result of an HTTP request, delivered on the main thread. Codes of {@link #onResponseError}:
 * -4000 no network, -4001 I/O failure, timeout or a non-2xx status.
 */
public interface OnHttpRequestListener {

    void onResponseError(int errorCode, String errorMsg);

    /**
     * An exception thrown here is logged by HttpLoader and is not turned into onResponseError.
     */
    void onResponseSuccess(String response) throws Exception;
}
