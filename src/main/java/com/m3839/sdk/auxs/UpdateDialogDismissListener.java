package com.m3839.sdk.auxs;

import android.content.DialogInterface;

/**
 * Starts the client check once the update prompt is closed.
 */
public final class UpdateDialogDismissListener implements DialogInterface.OnDismissListener {

    public final StartupFlow flow;

    public UpdateDialogDismissListener(StartupFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        // Runs on every dismiss, whichever button closed the prompt, so the flow goes on either
        // way.
        flow.startCheck();
    }
}
