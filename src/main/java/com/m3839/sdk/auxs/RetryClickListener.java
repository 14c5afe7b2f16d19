package com.m3839.sdk.auxs;

import android.view.View;

/**
 * "确定" of the network tip: requests the config again. The tip stays until the answer comes:
 * handleConfig closes it, handleError keeps it.
 */
public final class RetryClickListener implements View.OnClickListener {

    public final StartupFlow flow;

    public RetryClickListener(StartupFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(View v) {
        // Every tap sends a new request, including taps made before an earlier answer arrives.
        StartupFlow.requestConfig(flow);
    }
}
