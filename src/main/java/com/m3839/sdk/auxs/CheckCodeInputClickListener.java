/*
 * Opens the dialog's code input against the dialog's activity and code field, passing the field's
 * current hint text.
 */
package com.m3839.sdk.auxs;

import android.view.View;

import com.m3839.sdk.auxs.ui.CheckCodeDialog;

public final class CheckCodeInputClickListener implements View.OnClickListener {

    public final CheckCodeDialog dialog;

    public CheckCodeInputClickListener(CheckCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.codeInput.show(dialog.getActivity(), dialog.codeEdit, String.valueOf(dialog.codeEdit.getHint()));
    }
}
