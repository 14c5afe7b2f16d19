/*
 * Five strings stored once by the constructor in final fields, each returned unchanged by its own
 * getter.
 */
package com.m3839.sdk.auxs.data;

/**
 * Texts of the gift-code screen, for a game that draws its own UI.
 */
public class HykbGiftUiInfo {

    private final String title;
    private final String tip;
    private final String link;
    private final String hint;
    private final String buttonText;

    /**
     * Values are kept as passed, nulls included, in the order title, tip, link, hint, buttonText.
     */
    public HykbGiftUiInfo(String title, String tip, String link, String hint, String buttonText) {
        this.title = title;
        this.tip = tip;
        this.link = link;
        this.hint = hint;
        this.buttonText = buttonText;
    }

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public String getLink() {
        return link;
    }

    public String getHint() {
        return hint;
    }

    public String getButtonText() {
        return buttonText;
    }
}
