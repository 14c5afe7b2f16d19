/*
 * Turns the result of a check-code request into state changes on the CheckCodeFlow held by the
 * PageCallbackHolder. Both callbacks branch the same way on the code: 100 moves the flow to state
 * 4 and finishes the check, 117 resets to state 0 and may close the blank dialog, and any other
 * code only resets to state 0 with the message. The success path decides on dismissing from the
 * result's type; the failure path decides from the dismissFlag given at construction.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.dialog.AbstractBlankDialog;
import com.m3839.sdk.common.interfaces.OnRequestListener;

public final class BlankDialogRequestListener implements OnRequestListener {

    /**
     * The flow is read from holder.view on each callback, so it is whatever view the holder
     * carries when the response arrives.
     */
    public final PageCallbackHolder holder;

    /**
     * Only the value 1 lets loadFailure close the blank dialog, playing the role that the result's
     * type plays in loadSuccess.
     */
    public final int dismissFlag;

    public BlankDialogRequestListener(PageCallbackHolder holder, int dismissFlag) {
        this.holder = holder;
        this.dismissFlag = dismissFlag;
    }

    @Override
    public void loadSuccess(Object result) {
        // The request must deliver an OperationResult here, or this cast throws
        // ClassCastException.
        OperationResult operationResult = (OperationResult) result;
        CheckCodeFlow flow = holder.view;
        int type = operationResult.type;
        int code = operationResult.code;
        String msg = operationResult.msg;
        String data = operationResult.data;
        if (code == 100) {
            flow.updateState(4, "");
            // The check is finished before the dialog is closed, and it is finished even when no
            // dialog exists.
            flow.finishCheck(code, msg, data);
            if (type == 1) {
                AbstractBlankDialog blankDialog = flow.blankDialog;
                if (blankDialog != null) {
                    blankDialog.dismiss();
                }
            }
        } else if (code != 117) {
            flow.updateState(0, msg);
        } else {
            flow.updateState(0, msg);
            if (type == 1) {
                AbstractBlankDialog blankDialog = flow.blankDialog;
                if (blankDialog != null) {
                    blankDialog.dismiss();
                    // In this branch finishCheck runs only when a dialog was open and was just
                    // closed; with type 1 and a null dialog the check is never finished.
                    flow.finishCheck(code, msg, "");
                }
            }
        }
    }

    @Override
    public void loadFailure(int code, String error) {
        CheckCodeFlow flow = holder.view;
        if (code == 100) {
            // Failure codes follow the same three branches as success, but finishCheck always
            // receives empty data because a failure carries no payload.
            flow.updateState(4, "");
            flow.finishCheck(code, error, "");
            if (dismissFlag == 1) {
                AbstractBlankDialog blankDialog = flow.blankDialog;
                if (blankDialog != null) {
                    blankDialog.dismiss();
                }
            }
        } else if (code != 117) {
            flow.updateState(0, error);
        } else {
            flow.updateState(0, error);
            if (dismissFlag == 1) {
                AbstractBlankDialog blankDialog = flow.blankDialog;
                if (blankDialog != null) {
                    blankDialog.dismiss();
                    flow.finishCheck(code, error, "");
                }
            }
        }
    }
}
