package com.m3839.sdk.common.http.listener;

/**
 * Adapter that passes a response body to {@link #onResult(String)} and an error to
 * {@link #onError(int, String)}. An exception thrown by onResult goes up to the loader, which logs
 * it and makes no further callback.
 */
public abstract class SimpleHttpRequestListener implements OnHttpRequestListener {

    public SimpleHttpRequestListener() {
    }

    /**
     * Runs on the main thread, so keep the work short.
     */
    public abstract void onResult(String data) throws Exception;

    /**
     * Empty by default, so a subclass that overrides only onResult drops errors.
     */
    public void onError(int code, String errMsg) {
    }

    @Override
    public void onResponseSuccess(String response) throws Exception {
        onResult(response);
    }

    @Override
    public void onResponseError(int errorCode, String errorMsg) {
        onError(errorCode, errorMsg);
    }
}
