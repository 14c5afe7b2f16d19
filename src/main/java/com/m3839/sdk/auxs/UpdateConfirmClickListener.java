/*
 * Handles the update dialog's confirm button by opening the download link with the system, or
 * opening the web page instead. The web page is used when the download URL is empty or when the
 * app version check fails.
 */
package com.m3839.sdk.auxs;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.m3839.sdk.auxs.ui.UpdateTipDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.WebUtils;

public final class UpdateConfirmClickListener implements View.OnClickListener {

    public final UpdateTipDialog dialog;

    public UpdateConfirmClickListener(UpdateTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 确定
        // 下载包存在情况
        if (TextUtils.isEmpty(UpdateTipDialog.getInfo(dialog).downloadUrl) || !AppUtils.checkHykbVersionCode(dialog.getActivity())) {
            // 打开浏览器
            WebUtils.openWeb(dialog.getActivity(), UpdateTipDialog.getInfo(dialog).webUrl, "http://www.sdk-portal.example");
            return;
        }
        // startActivity can throw, for example when no app handles the link, and the catch then
        // falls back to the same web page.
        try {
            // 跳转系统
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UpdateTipDialog.getInfo(dialog).downloadUrl));
            dialog.getActivity().startActivity(intent);
        } catch (Exception ignored) {
            WebUtils.openWeb(dialog.getActivity(), UpdateTipDialog.getInfo(dialog).webUrl, "http://www.sdk-portal.example");
        }
    }
}
