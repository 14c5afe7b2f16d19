package com.m3839.sdk.auxs.ui;

import com.m3839.sdk.auxs.R;
import com.m3839.sdk.auxs.UpdateInfo;
import com.m3839.sdk.common.dialog.TipDialog;

/**
 * The forced-update prompt; it keeps the update it shows for its button listeners.
 */
public class UpdateTipDialog extends TipDialog {

    /**
     * Read by the button listeners through getInfo; null until assigned.
     */
    public UpdateInfo updateInfo;

    public static UpdateInfo getInfo(UpdateTipDialog d) {
        return d.updateInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.update_tip_dialog;
    }
}
