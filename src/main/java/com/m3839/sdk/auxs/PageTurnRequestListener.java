/*
 * Parses a page-turn reply into a map from pageId to GameLink and hands it to the callback, also
 * storing the group link in CommonMananger. Success needs code 1000 together with a pageTurn array
 * and a qqKey string; other codes are routed through onError so the callback receives the server's
 * code and message.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PageTurnRequestListener extends SimpleHttpRequestListener {

    public final OnRequestListener callback;

    /**
     * The constructor accepts only a ProxyRequestListener but stores it under the interface type.
     */
    public PageTurnRequestListener(ProxyRequestListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String data) throws JSONException {
        int code;
        String msg;
        JSONObject json = new JSONObject(data);
        code = json.getInt("code");
        msg = json.getString("msg");
        JSONObject dataObj = json.optJSONObject("data");
        // When code is 1000, the pageTurn array and qqKey are read with no fallback, so a reply
        // missing either throws before the callback runs.
        if (code == 1000) {
            JSONArray pageTurnObj = dataObj.optJSONArray("pageTurn");
            HashMap<Integer, GameLink> pageTurnMap = new HashMap<Integer, GameLink>();
            for (int i = 0; i < pageTurnObj.length(); i++) {
                JSONObject itemData = pageTurnObj.optJSONObject(i);

                // optInt returns 0 for a missing pageId, and a repeated pageId replaces the
                // earlier link.
                int pageId = itemData.optInt("pageId");
                String kbLink = itemData.optString("kbLink");
                String h5Link = itemData.optString("h5Link");
                GameLink link = new GameLink(kbLink, h5Link);
                pageTurnMap.put(pageId, link);
            }

            String qqGroup = dataObj.getString("qqKey");
            // The shared group URL is set before the callback fires, so callback code can already
            // read it.
            CommonMananger.getInstance().setQqGroupUrl(qqGroup);

            if (callback != null) {
                callback.loadSuccess(pageTurnMap);
            }
        } else {
            onError(code, msg);
        }
    }

    @Override
    public void onError(int code, String errMsg) {
        if (callback != null) {
            callback.loadFailure(code, errMsg);
        }
    }
}
