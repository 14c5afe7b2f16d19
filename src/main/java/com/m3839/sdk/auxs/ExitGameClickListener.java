/*
 * Dismisses the quick-play-only notice it holds, then asks the given StartupFlow for its activity
 * and finishes it.
 */
package com.m3839.sdk.auxs;

import android.app.Activity;
import android.view.View;

import com.m3839.sdk.common.dialog.TipDialog;

/**
 * "退出游戏" of the quick-play-only notice: closes the notice and finishes the game's activity.
 */
public final class ExitGameClickListener implements View.OnClickListener {

    public final StartupFlow flow;
    public final TipDialog dialog;

    public ExitGameClickListener(StartupFlow flow, TipDialog dialog) {
        this.flow = flow;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first, so it is gone even when there is no activity to finish.
        dialog.dismiss();
        Activity activity = StartupFlow.getActivity(flow);
        if (activity != null) {
            activity.finish();
        }
    }
}
