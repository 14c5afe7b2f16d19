/*
 * Holds the parts of the startup config in final fields set once by the constructor: the update
 * prompt, activation and gift code settings, the quick-play flag, popups keyed by page id and
 * comment popups.
 */
package com.m3839.sdk.auxs;

import java.util.List;
import java.util.Map;

/**
 * The parsed startup config.
 */
public final class InitResult {

    public final UpdateInfo updateInfo;
    public final ActivationCodeInfo activationInfo;
    public final ActivationCodeInfo giftInfo;
    /** 1 when the game may only run in the quick-play runtime. */
    public final int fastCheck;
    /**
     * Popup settings keyed by page id.
     */
    public final Map<Integer, PopupInfo> pageInfos;
    public final List<PopupInfo> commentInfos;

    public InitResult(UpdateInfo updateInfo, ActivationCodeInfo activationInfo, ActivationCodeInfo giftInfo,
                      int fastCheck, Map<Integer, PopupInfo> pageInfos, List<PopupInfo> commentInfos) {
        this.updateInfo = updateInfo;
        this.activationInfo = activationInfo;
        this.giftInfo = giftInfo;
        this.fastCheck = fastCheck;
        this.pageInfos = pageInfos;
        this.commentInfos = commentInfos;
    }

    /**
     * Returns fastCheck itself, so the flow type is the quick-play flag.
     */
    public int getFlowType() {
        return fastCheck;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }
}
