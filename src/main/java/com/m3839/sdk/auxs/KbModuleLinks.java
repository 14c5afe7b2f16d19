package com.m3839.sdk.auxs;

/**
 * A popup's client-app link for the web link of the same page.
 */
public final class KbModuleLinks {

    public String kbLink;
    /**
     * UrlOpener compares this with the tapped url exactly, with no normalising.
     */
    public String h5Link;
}
