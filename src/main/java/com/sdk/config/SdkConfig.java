package com.sdk.config;

/**
 * The ad SDK's settings holder. AdSdkContext creates one lazily; no setting is read yet.
 */
public class SdkConfig {
    /**
     * Takes nothing and reads no setting, so creating one has no effect.
     */
    public SdkConfig() {
    }
}
