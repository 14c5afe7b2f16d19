/*
 * Passes a request result on to the popup callback currently held by the ListenerHolder, which is
 * read afresh on each call.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.interfaces.OnRequestListener;

import java.util.Map;

public final class ProxyRequestListener implements OnRequestListener {

    public final ListenerHolder holder;

    public ProxyRequestListener(ListenerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void loadSuccess(Object result) {
        // A non-Map result throws ClassCastException here.
        Map map = (Map) result;
        PopupCallback callback = holder.popupCallback;
        // With no callback set, the result or error is dropped.
        if (callback != null) {
            callback.onSuccess(map);
        }
    }

    @Override
    public void loadFailure(int code, String error) {
        PopupCallback callback = holder.popupCallback;
        if (callback != null) {
            callback.onFailure(code, error);
        }
    }
}
