/*
 * Relays the end of the gift code flow built in AuxManager.init to the manager's gift listener,
 * passing the flow result on as the gift id.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.flow.IFlowFinishListener;

public final class GiftCodeFlowListener implements IFlowFinishListener {
    public final AuxManager sdk;

    public GiftCodeFlowListener(AuxManager sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onFlowFinish(Object result, int errorCode, String errorMessage) {
        // The result must be a String or null, or this cast throws.
        String giftId = (String) result;
        if (sdk.giftListener != null) {
            sdk.giftListener.onResult(errorCode, errorMessage, giftId);
        }
    }
}
