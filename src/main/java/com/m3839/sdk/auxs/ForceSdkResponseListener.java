/*
 * Bridges the HTTP loader's callbacks to the config request: a response body goes to
 * ForceSdkModel.parseResponse with the model and listener held here, and a transport error goes
 * straight to the listener's loadFailure.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;

/**
 * Hands the config response to ForceSdkModel.parseResponse and transport errors to the listener.
 */
public final class ForceSdkResponseListener extends SimpleHttpRequestListener {

    public final ForceSdkModel model;
    public final OnRequestListener listener;

    public ForceSdkResponseListener(ForceSdkModel model, OnRequestListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onResult(String data) throws JSONException {
        ForceSdkModel.parseResponse(model, data, listener);
    }

    @Override
    public void onError(int code, String msg) {
        // With a null listener, a transport error goes unreported.
        if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }
}
