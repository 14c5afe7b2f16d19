package com.dralafen;

import android.content.Context;

import com.sdk.component.SdkComponent;

/**
 * The binder pool AdSdkContext builds on first use. It keeps the context it was given, which may
 * be null when AdSdkContext found no application.
 */
public class DefaultBinderPool implements Provider<SdkComponent> {
    private final Context context;

    /**
     * Stores the context as given, null included. Nothing in this class reads it.
     */
    public DefaultBinderPool(Context context) {
        this.context = context;
    }
}
