package com.m3839.sdk.auxs.ui;

import android.view.View;

/**
 * Cancel of the update prompt: closes it, and its dismiss listener goes on with the startup flow.
 */
public final class UpdateCancelClickListener implements View.OnClickListener {

    public final UpdateTipDialog dialog;

    public UpdateCancelClickListener(UpdateTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // No flow call here: the dialog's dismiss listener continues the flow, and calling it too
        // would run it twice.
        dialog.dismiss();
    }
}
