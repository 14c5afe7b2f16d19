package com.m3839.sdk.auxs;

import com.m3839.sdk.common.bean.ErrorBean;

/**
 * The side of the startup flow that its controller reports to.
 */
public interface FlowHost {

    void showNetworkBadDialog(ErrorBean errorBean);

    /**
     * Lets callers skip UI work once the host is finishing.
     */
    boolean isFinishing();
}
