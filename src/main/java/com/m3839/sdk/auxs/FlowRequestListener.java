/*
 * Forwards the startup config request's outcome to the StartupFlow behind the controller, which
 * must be that flow's host or the casts throw.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.interfaces.OnRequestListener;

public final class FlowRequestListener implements OnRequestListener {

    public final FlowController controller;

    public FlowRequestListener(FlowController controller) {
        this.controller = controller;
    }

    @Override
    public void loadSuccess(Object result) {
        ((StartupFlow) controller.host).handleConfig((InitResult) result);
    }

    @Override
    public void loadFailure(int code, String error) {
        ((StartupFlow) controller.host).handleError(code, error);
    }
}
