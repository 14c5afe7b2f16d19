// Stand-in for the vendor's announcement module (com.m3839.sdk.billboard.HykbBillboard). There is
// no announcement service: after init the panel is a plain dialog saying there are no
// announcements.
package com.m3839.sdk.billboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.m3839.sdk.billboard.listener.BillBoardInitListener;
import com.m3839.sdk.billboard.listener.BillBoardPanelListener;

public class HykbBillboard {
    public static final int CODE_NOT_INIT = 2;
    public static final int CODE_ACTIVITY_GONE = 3;

    private static volatile boolean initialized;

    public static void init(Activity activity, String gameId, int orientation, BillBoardInitListener listener) {
        initialized = true;
        listener.onSucceed();
    }

    // The dialog is built on the activity's UI thread; onPanelClose follows its dismissal.
    public static void openBillBoardPanel(final Activity activity, final BillBoardPanelListener listener) {
        if (!initialized) {
            listener.onFailed(CODE_NOT_INIT, "公告未初始化");
            return;
        }
        if (activity == null || activity.isFinishing()) {
            listener.onFailed(CODE_ACTIVITY_GONE, "页面已关闭");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle("公告")
                        .setMessage("暂无公告")
                        .setPositiveButton("关闭", null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                listener.onPanelClose();
                            }
                        })
                        .show();
            }
        });
    }
}
