package com.m3839.sdk.auxs.listener;

/**
 * Activation status of a device; null when the status could not be fetched.
 */
public interface HykbAuxActivationCheckListener {
    /**
     * Boolean rather than boolean, so that null can stand for an unknown status.
     */
    void onActivationCheck(Boolean activated);
}
