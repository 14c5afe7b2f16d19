package com.m3839.sdk.auxs;

import android.view.View;

/**
 * "取消" of the network tip: closes it and ends the startup flow with the network failure.
 */
public final class CancelRetryClickListener implements View.OnClickListener {

    public final StartupFlow flow;

    public CancelRetryClickListener(StartupFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(View v) {
        // The tip may not exist, but the flow ends either way.
        if (flow.tipDialog != null) {
            flow.tipDialog.dismiss();
        }
        // -4001 is the code this flow reports for a network failure.
        flow.finishFlow(-4001, "网络异常");
    }
}
