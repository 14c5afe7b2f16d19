package com.m3839.sdk.auxs;

import android.view.View;

import com.m3839.sdk.auxs.ui.CheckCodeDialog;

/**
 * Submit button of the code dialog; submits the typed code.
 */
public final class CheckCodeSubmitClickListener implements View.OnClickListener {

    public final CheckCodeDialog dialog;

    public CheckCodeSubmitClickListener(CheckCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Reads the field at click time. An empty field is submitted as an empty string.
        dialog.submit(dialog.codeEdit.getText().toString());
    }
}
