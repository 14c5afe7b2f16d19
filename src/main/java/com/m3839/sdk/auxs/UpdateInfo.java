package com.m3839.sdk.auxs;

import org.json.JSONObject;

/**
 * The forced-update prompt of the config; forceCode 0 means no prompt.
 */
public final class UpdateInfo {

    public int forceCode;
    public String content;
    public String cancelText;
    public String confirmText;
    public String downloadUrl;
    public String webUrl;

    /**
     * A null object leaves every field unset.
     */
    public void parse(JSONObject json) {
        // A later parse with null keeps the values of the previous parse.
        if (json != null) {
            // optInt gives 0 for a missing key, which means no prompt.
            forceCode = json.optInt("forceCode");
            // Missing texts become empty strings, not null.
            content = json.optString("content");
            cancelText = json.optString("cancelText");
            confirmText = json.optString("confirmText");
            downloadUrl = json.optString("downloadUrl");
            webUrl = json.optString("webUrl");
        }
    }
}
