package com.sdk.component;

/**
 * Marker for the components a binder pool hands out.
 */
public interface SdkComponent {
}
