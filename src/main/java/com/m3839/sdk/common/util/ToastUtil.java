/*
 * Shows a styled short toast from any thread, using the context kept by CommonMananger; calls made
 * off the main thread are posted to the main looper, where show builds and displays the toast.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.R;

public final class ToastUtil {

    private ToastUtil() {
    }

    /**
     * Shows a short toast in the SDK's style; callable from any thread. An empty message, or no
     * context yet, shows nothing.
     */
    public static void showToast(String msg) {
        Context context = CommonMananger.getInstance().getContext();
        if (TextUtils.isEmpty(msg) || context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(context, msg);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> show(context, msg));
        }
    }

    /**
     * The annotation silences the deprecation warning for Toast.setView, which this method relies
     * on.
     */
    @SuppressWarnings("deprecation")
    private static void show(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // The inflated layout replaces makeText's default view, and its toast_txt field gets the
        // same message.
        View view = LayoutInflater.from(context).inflate(R.layout.hykb_common_toast, null);
        TextView text = view.findViewById(R.id.toast_txt);
        text.setText(msg);
        toast.setView(view);
        toast.show();
    }
}
