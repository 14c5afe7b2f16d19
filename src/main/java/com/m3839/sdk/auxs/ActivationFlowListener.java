package com.m3839.sdk.auxs;

import com.m3839.sdk.common.flow.IFlowFinishListener;

/**
 * Goes on from the device's activation status: an activated device succeeds at once (100), one
 * that is not gets the activation-code dialog, and an unknown status reports the failure.
 */
public final class ActivationFlowListener implements IFlowFinishListener {

    public final AuxManager sdk;

    public ActivationFlowListener(AuxManager sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onFlowFinish(Object result, int code, String msg) {
        // Any result that is not a Boolean or null makes this cast throw.
        Boolean activated = (Boolean) result;
        if (activated == null) {
            // Unknown status: the flow's own code and message are passed on.
            sdk.notifyResult(1, code, msg);
        } else if (activated) {
            // 100 replaces the server's code, and its message is kept.
            sdk.notifyResult(1, 100, msg);
        } else {
            // The dialog's result arrives through ActivationCodeFlowListener.
            sdk.activationCheckFlow.showCodeDialog(sdk.activationConfig, 1);
        }
    }
}
