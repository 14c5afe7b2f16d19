package com.m3839.sdk.auxs;

import android.view.View;

import com.m3839.sdk.auxs.ui.CheckCodeDialog;

/**
 * Close button of the code dialog (shown for gift codes only); closes it.
 */
public final class CheckCodeCloseClickListener implements View.OnClickListener {

    public final CheckCodeDialog dialog;

    public CheckCodeCloseClickListener(CheckCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only dismisses. No result is reported from this listener.
        dialog.dismiss();
    }
}
