package com.m3839.sdk.auxs;

import android.view.View;

import com.m3839.sdk.auxs.ui.CheckCodeDialog;

/**
 * Link under the code input; opens the page where a code can be had.
 */
public final class CheckCodeLinkClickListener implements View.OnClickListener {

    public final CheckCodeDialog dialog;

    public CheckCodeLinkClickListener(CheckCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This listener does not dismiss the dialog. openLink decides what opens.
        dialog.openLink();
    }
}
