/*
 * Sends the page-turn GET to the sdk3839 host and routes its answer through a
 * PageTurnRequestListener wrapped around a ProxyRequestListener built on this holder.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.loader.HttpLoader;

/**
 * Requests the page links for a PopupCallback.
 */
public final class ListenerHolder {

    public final PopupCallback popupCallback;

    public ListenerHolder(PopupCallback popupCallback) {
        this.popupCallback = popupCallback;
    }

    public void requestLinks() {
        // The same api string is both signed and requested, so the two match.
        String api = "game/forceSdk/pageTurn";
        HttpLoader loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
        loader.requestGet(api, ForceSdkParams.getParams(api), ForceSdkParams.getHeaders(),
                new PageTurnRequestListener(new ProxyRequestListener(this)));
    }
}
