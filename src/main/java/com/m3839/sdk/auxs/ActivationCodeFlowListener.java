/*
 * Relays the end of the activation check flow built in AuxManager.init to the manager's activation
 * listener.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.flow.IFlowFinishListener;

public final class ActivationCodeFlowListener implements IFlowFinishListener {

    public final AuxManager sdk;

    public ActivationCodeFlowListener(AuxManager sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onFlowFinish(Object result, int errorCode, String errorMessage) {
        // The listener is read when the flow finishes, so the latest check call's listener
        // receives the result; the result object itself is ignored.
        if (sdk.activationListener != null) {
            sdk.activationListener.onResult(errorCode, errorMessage);
        }
    }
}
