package com.m3839.sdk.auxs;

import java.util.Map;

/**
 * Receives the page links fetched by a ListenerHolder.
 */
public interface PopupPresenter {

    /**
     * The map holds page links keyed by page id.
     */
    void onSuccess(Map map);

    void onFailure(int code, String msg);
}
