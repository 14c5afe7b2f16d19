package com.m3839.sdk.auxs;

/**
 * A page of the game: its link in the client app and its web address, the fallback.
 */
public final class GameLink {

    /**
     * Either field may be null; nothing here checks them.
     */
    public final String appLink;
    public final String webUrl;

    public GameLink(String appLink, String webUrl) {
        this.appLink = appLink;
        this.webUrl = webUrl;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
