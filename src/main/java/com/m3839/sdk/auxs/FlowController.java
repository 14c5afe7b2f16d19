package com.m3839.sdk.auxs;

/**
 * Pairs the startup flow with the model that fetches its config.
 */
public final class FlowController {

    public final FlowHost host;
    public final ForceSdkModel model;

    public FlowController(FlowHost host) {
        this.host = host;
        // Each controller builds its own model; no model is shared between controllers.
        this.model = new ForceSdkModel();
    }
}
