package com.m3839.sdk.auxs.listener;

/**
 * Result of the aux SDK's init; code 10000 means the init flow ended normally.
 */
public interface HykbAuxInitListener {
    /**
     * Any other code means the flow did not end normally.
     */
    void onInitFinish(int code, String msg);
}
