package com.m3839.sdk.auxs;

import org.json.JSONObject;

/**
 * Config of the activation-code or gift-code screen. status 1 turns activation on; a config the
 * server did not send counts as disabled.
 */
public final class ActivationCodeInfo {

    public int status;
    /** 1 shows the link under the input. */
    public int linkType;
    public String title;
    public String tip;
    public String link;
    public String hint;
    public String buttonText;
    public String linkTitle;
    public String kbLink;
    public String h5Link;

    /**
     * Only parse sets this. status plays no part in isDisabled.
     */
    private boolean parsed;

    /**
     * True until parse gets a non-null object. A parsed config with status 0 still is not disabled
     * here.
     */
    public boolean isDisabled() {
        return !parsed;
    }

    /**
     * A null object leaves every field unset and the config disabled.
     */
    public void parse(JSONObject json) {
        if (json != null) {
            parsed = true;
            // A missing key gives 0 or "", never null, so a parsed config has no null strings.
            status = json.optInt("status");
            linkType = json.optInt("linkType");
            title = json.optString("title");
            tip = json.optString("tip");
            link = json.optString("link");
            hint = json.optString("hint");
            buttonText = json.optString("buttonText");
            linkTitle = json.optString("linkTitle");
            kbLink = json.optString("kbLink");
            h5Link = json.optString("h5Link");
        }
    }
}
