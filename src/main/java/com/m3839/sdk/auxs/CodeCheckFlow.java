package com.m3839.sdk.auxs;

import android.app.Activity;
import android.view.View;

import com.m3839.sdk.auxs.ui.CheckCodeDialog;
import com.m3839.sdk.common.flow.IFlowFinishListener;

/**
 * Checks an activation code (type 1) or gift code (type 2), typed in the code dialog or given
 * directly, and reports the final result (a String data payload) to its finish listener.
 */
public final class CodeCheckFlow extends CheckCodeFlow implements CodeSubmitter {

    public final Activity activity;
    public final IFlowFinishListener finishListener;
    public final PageCallbackHolder holder;

    public CodeCheckFlow(Activity activity, IFlowFinishListener finishListener) {
        this.activity = activity;
        this.finishListener = finishListener;
        // The holder gets this flow so that state and result come back here.
        this.holder = new PageCallbackHolder(this);
    }

    /** Shows a new code dialog for the config. */
    public void showCodeDialog(ActivationCodeInfo info, int codeType) {
        // A new dialog every time. blankDialog then points only at this latest one.
        CheckCodeDialog d = new CheckCodeDialog();
        // Set before show: the dialog's initUI reads them.
        d.info = info;
        d.codeType = codeType;
        d.listener = this;
        blankDialog = d;
        d.show(activity);
    }

    /**
     * A direct check shows no dialog. If none was ever shown, updateState does nothing.
     */
    public void checkCode(int codeType, String code) {
        holder.checkCode(codeType, code);
    }

    @Override
    public void onSubmit(int codeType, String code) {
        // A code typed in the dialog takes the same path as a direct check.
        holder.checkCode(codeType, code);
    }

    @Override
    public void updateState(int state, String msg) {
        // With no dialog or tip view the state is ignored without error.
        if (blankDialog == null || blankDialog.tipText == null) {
            return;
        }
        // States other than 0 and 4 leave the tip as it is.
        if (state == 0) {
            blankDialog.tipText.setVisibility(View.VISIBLE);
            blankDialog.tipText.setText(msg);
        } else if (state == 4) {
            // INVISIBLE keeps the tip's space, so the layout does not shift.
            blankDialog.tipText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void finishCheck(int code, String msg, String data) {
        // The data string becomes the flow's result. Without a listener it is dropped.
        if (finishListener != null) {
            finishListener.onFlowFinish(data, code, msg);
        }
    }
}
