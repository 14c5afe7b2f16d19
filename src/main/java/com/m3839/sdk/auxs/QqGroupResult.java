package com.m3839.sdk.auxs;

import java.util.Map;

/**
 * Page links by page id, with the page id the fetch was made for.
 */
public final class QqGroupResult {

    /**
     * The map is kept as given, not copied, so later changes to it show through.
     */
    public final Map<Integer, GameLink> gameLinks;
    public final int pageId;

    public QqGroupResult(Map<Integer, GameLink> gameLinks, int pageId) {
        this.gameLinks = gameLinks;
        this.pageId = pageId;
    }

    public Map<Integer, GameLink> getGameLinks() {
        return gameLinks;
    }

    public int getPageId() {
        return pageId;
    }
}
