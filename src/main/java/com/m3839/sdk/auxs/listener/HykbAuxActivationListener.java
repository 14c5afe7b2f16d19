package com.m3839.sdk.auxs.listener;

/**
 * Result of an activation-code check; code 100 means the game is activated.
 */
public interface HykbAuxActivationListener {
    /**
     * Any code other than 100 means not activated; msg carries the reason.
     */
    void onResult(int code, String msg);
}
