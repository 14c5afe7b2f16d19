package com.m3839.sdk.auxs.listener;

/**
 * Result of a gift-code check; on code 100, data holds the gift payload.
 */
public interface HykbAuxGiftListener {
    /**
     * On other codes data may be empty, so check code before reading it.
     */
    void onResult(int code, String msg, String data);
}
