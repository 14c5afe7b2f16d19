package com.m3839.sdk.auxs;

import com.m3839.sdk.auxs.ui.CheckCodeDialog;

/**
 * Receives the code the player submits in the code dialog.
 */
public interface CodeSubmitter extends CheckCodeDialog.SubmitListener {

    void onSubmit(int codeType, String code);
}
