/*
 * Applies the startup flow's result to AuxManager by storing the configs, UI info and popup data
 * and marking the manager initialized, then passes the flow's code and message to the init
 * listener.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.auxs.data.HykbActivationUiInfo;
import com.m3839.sdk.auxs.data.HykbGiftUiInfo;
import com.m3839.sdk.common.flow.IFlowFinishListener;

public final class InitFinishFlowListener implements IFlowFinishListener {
    public final AuxManager sdk;

    public InitFinishFlowListener(AuxManager sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onFlowFinish(Object result, int errorCode, String errorMessage) {
        // 处理 InitResult
        InitResult initResult = (InitResult) result;
        if (initResult != null) {
            ActivationCodeInfo activationCodeInfo = initResult.activationInfo;
            ActivationCodeInfo giftCodeInfo = initResult.giftInfo;
            // If either config is missing, neither is stored, so later code checks report the
            // feature as off.
            if (activationCodeInfo != null && giftCodeInfo != null) {
                sdk.activationConfig = activationCodeInfo;
                sdk.giftConfig = giftCodeInfo;

                // Activation UI info also needs status 1, matching the check in
                // checkActivationCode; gift UI info only needs the feature not to be disabled.
                if (activationCodeInfo.status == 1 && !activationCodeInfo.isDisabled()) {
                    sdk.activationUiInfo = new HykbActivationUiInfo(
                            activationCodeInfo.title,
                            activationCodeInfo.tip,
                            activationCodeInfo.link,
                            activationCodeInfo.hint,
                            activationCodeInfo.buttonText);
                }
                if (!giftCodeInfo.isDisabled()) {
                    sdk.giftUiInfo = new HykbGiftUiInfo(
                            giftCodeInfo.title,
                            giftCodeInfo.tip,
                            giftCodeInfo.link,
                            giftCodeInfo.hint,
                            giftCodeInfo.buttonText);
                }
            }
            sdk.pageInfos = initResult.pageInfos;
            // Throws if commentInfos is null; only the first entry is kept.
            if (initResult.commentInfos.size() > 0)
                sdk.commentInfo = initResult.commentInfos.get(0);
            // Set for any non-null result, even when the configs were missing.
            sdk.initialized = true;
        }

        // 统一回调初始化结果
        if (sdk.initListener != null) {
            // Also reached on a null result, so failures are reported too.
            sdk.initListener.onInitFinish(errorCode, errorMessage);
        }
    }
}
