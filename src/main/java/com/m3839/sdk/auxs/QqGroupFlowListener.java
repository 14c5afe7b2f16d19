package com.m3839.sdk.auxs;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.flow.IFlowFinishListener;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.util.ToastUtil;

/**
 * Handles the fetch of page and group links; that fetch serves both openGamePage and joinQqGroup.
 */
public final class QqGroupFlowListener implements IFlowFinishListener {

    public final AuxManager sdk;

    public QqGroupFlowListener(AuxManager sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onFlowFinish(Object result, int errorCode, String errorMsg) {
        QqGroupResult info = (QqGroupResult) result;
        // Any non-empty link map is cached and the pending page is opened; a page id of 0 or below,
        // as with a plain group join, opens the group.
        if (info != null && !info.getGameLinks().isEmpty()) {
            AuxManager.setGameLinks(sdk, info.getGameLinks());
            int pageId = info.getPageId();
            if (pageId > 0) {
                sdk.openGamePage(pageId);
            } else {
                AuxManager.openQqGroup(sdk);
            }
        } else if (info != null && !TextUtils.isEmpty(CommonMananger.getInstance().getQqGroupUrl())) {
            AuxManager.openQqGroup(sdk);
        } else {
            // A failed request gets a fixed network-error toast; other failures show the server message.
            if (errorCode == HttpLoader.CODE_REQUEST_FAILED) {
                ToastUtil.showToast("网络异常");
            } else {
                ToastUtil.showToast(errorMsg);
            }
        }
    }
}
