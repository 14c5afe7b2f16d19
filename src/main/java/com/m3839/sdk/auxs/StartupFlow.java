/*
 * Runs SDK startup: request the config, show any forced update or environment prompt, run the
 * check, then report to the finish listener. start sends the request through the FlowController,
 * whose FlowRequestListener calls handleConfig on success or handleError on failure. handleConfig
 * stores the config, shows an update dialog when forceCode is positive or else calls startCheck,
 * and for flow type 1 first requires both environment checks to pass. startCheck ends the flow
 * with a fixed code for success or failure, and the stored config is passed along to finishFlow.
 */
package com.m3839.sdk.auxs;

import android.app.Activity;

import com.m3839.sdk.auxs.ui.UpdateCancelClickListener;
import com.m3839.sdk.auxs.ui.UpdateTipDialog;
import com.m3839.sdk.check.CheckManager;
import com.m3839.sdk.check.listener.CheckListener;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.flow.IFlow;
import com.m3839.sdk.common.flow.IFlowFinishListener;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.util.AppUtils;

public final class StartupFlow implements IFlow, FlowHost {

    public Activity activity;
    public final IFlowFinishListener<InitResult> finishListener;

    public final FlowController controller;
    /**
     * startupConfig stays null when the flow finishes through handleError, so the finish listener
     * may receive null.
     */
    public InitResult startupConfig;

    /**
     * The network prompt is created once and reused on later network failures.
     */
    public TipDialog tipDialog;

    public StartupFlow(Activity activity, InitFinishFlowListener finishListener) {
        this.activity = activity;
        this.finishListener = finishListener;
        // The controller receives this flow as its host; FlowRequestListener casts that host back
        // to StartupFlow.
        this.controller = new FlowController(this);
    }

    public static Activity getActivity(StartupFlow flow) {
        return flow.activity;
    }

    public static void requestConfig(StartupFlow flow) {
        flow.start();
    }

    @Override
    public void start() {
        // Each call sends a new request with a new listener, so each retry is a full request.
        controller.model.requestConfig(new FlowRequestListener(controller));
    }

    @Override
    public void showNetworkBadDialog(ErrorBean errorBean) {

    }

    @Override
    public boolean isFinishing() {
        return false;
    }

    public void handleConfig(InitResult config) {
        // A successful reply closes any network prompt still showing from an earlier failure.
        if (tipDialog != null) tipDialog.dismiss();
        startupConfig = config;
        if (config.getFlowType() == 1) {
            // Both environment checks must pass; otherwise only an exit prompt is shown and
            // startCheck is never reached.
            if (AppUtils.checkHykbTollVersionCode(activity) && AppUtils.isQuickPlayRuntime(activity)) {
                UpdateInfo update = startupConfig.getUpdateInfo();
                // A forceCode of zero or less skips the update dialog and goes straight to the
                // check.
                if (update != null && update.forceCode > 0) {
                    UpdateTipDialog dialog = new UpdateTipDialog();
                    dialog.updateInfo = update;
                    dialog.setContent(update.content);
                    dialog.setCancel(dialog.updateInfo.cancelText);
                    dialog.setConfirm(dialog.updateInfo.confirmText);
                    dialog.setOnConfirmClickListener(new UpdateConfirmClickListener(dialog));
                    dialog.setOnCancelClickListener(new UpdateCancelClickListener(dialog));
                    // The flow continues through the dismiss listener, which holds this flow.
                    dialog.onDismissListener = new UpdateDialogDismissListener(this);
                    dialog.show(activity);
                } else {
                    startCheck();
                }
            } else {
                TipDialog dialog = new TipDialog();
                dialog.setTitle("提示")
                        .setContent("该游戏目前仅支持在快爆快玩环境下运行")
                        .setConfirm("退出游戏")
                        .show(activity)
                        .setOnConfirmClickListener(new ExitGameClickListener(this, dialog));
            }
        } else {
            UpdateInfo update = startupConfig.getUpdateInfo();
            if (update != null && update.forceCode > 0) {
                UpdateTipDialog dialog = new UpdateTipDialog();
                dialog.updateInfo = update;
                dialog.setContent(update.content);
                dialog.setCancel(dialog.updateInfo.cancelText);
                dialog.setConfirm(dialog.updateInfo.confirmText);
                dialog.setOnConfirmClickListener(new UpdateConfirmClickListener(dialog));
                dialog.setOnCancelClickListener(new UpdateCancelClickListener(dialog));
                dialog.onDismissListener = new UpdateDialogDismissListener(this);
                dialog.show(activity);
            } else {
                startCheck();
            }
        }
    }

    public void handleError(int code, String error) {
        // Only the no-network and request-failed codes show the retry prompt; any other code ends
        // the flow with the server's code and message.
        if (code != HttpLoader.CODE_NO_NETWORK && code != HttpLoader.CODE_REQUEST_FAILED) {
            finishFlow(code, error);
            return;
        }
        if (tipDialog == null) {
            tipDialog = new TipDialog();
            tipDialog.setTitle("网络提示")
                    .setContent("当前网络不可用，请检查设备联网状态后重试。")
                    .setConfirm("确定")
                    .setCancel("取消")
                    .setOnCancelClickListener(new CancelRetryClickListener(this))
                    .setOnConfirmClickListener(new RetryClickListener(this))
                    .show(activity);
        } else if (!tipDialog.isVisible()) {
            // A prompt that already exists is shown again only if it is hidden, so repeated
            // failures do not stack dialogs.
            tipDialog.show(activity);
        }
    }

    public void startCheck() {
        CheckManager.getInstance().startCheck(activity, new CheckListener() {
            @Override
            public void onCheckFailureListener(int code, String error) {
                // The checker's own code and error are dropped, and a fixed code 3002 is reported
                // instead.
                finishFlow(3002, "快爆判断检测弹窗弹出");
            }
            @Override
            public void onCheckSuccessListener() {
                finishFlow(10000, "初始化流程结束");
            }
        });
    }

    public void finishFlow(int code, String msg) {
        if (finishListener != null) {
            // With no finish listener, the result of the flow goes nowhere.
            finishListener.onFlowFinish(startupConfig, code, msg);
        }
    }
}
