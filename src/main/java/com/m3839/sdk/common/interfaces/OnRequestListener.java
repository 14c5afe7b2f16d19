package com.m3839.sdk.common.interfaces;

/**
 * Result of a model request, after the response was parsed.
 */
public interface OnRequestListener<T> {

    void loadSuccess(T data);

    /**
     * Reports a failure with a code and message; no data is delivered.
     */
    void loadFailure(int code, String msg);
}
