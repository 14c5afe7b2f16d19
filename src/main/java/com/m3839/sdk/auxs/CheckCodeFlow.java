package com.m3839.sdk.auxs;

import com.m3839.sdk.auxs.ui.CheckCodeDialog;

/**
 * What a code check reports to: the dialog it may close, its tip line and the final result.
 */
public abstract class CheckCodeFlow {

    /** The code dialog last shown; null until one is shown. */
    public CheckCodeDialog blankDialog;

    /**
     * @param state 0 shows msg as the dialog's tip; 4 (success) hides the tip
     */
    public abstract void updateState(int state, String msg);

    /**
     * The end of a check, with code and msg as reported and data passed on as the payload string.
     */
    public abstract void finishCheck(int code, String msg, String data);
}
