package com.m3839.sdk.common.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m3839.sdk.common.R;

/**
 * A dialog with a body (the layout of {@link #getLayoutId()}) above a bar of up to two buttons,
 * cancel on the left and confirm on the right. A button with no text is hidden. A click calls
 * the button's listener, or dismisses the dialog when it has none; texts and listeners may be set
 * at any time, also after show.
 */
public abstract class AbstractDialog extends AbstractBlankDialog {

    /** The button bar. */
    public View bottomLayout;

    protected TextView confirmTxt;
    protected TextView cancelTxt;
    protected String confirmText;
    protected String cancelText;
    protected View.OnClickListener confirmListener;
    protected View.OnClickListener cancelListener;

    public abstract int getLayoutId();

    @Override
    public final int getBlankLayoutId() {
        // Final: every subclass shares the shell of body and button bar and supplies only the body
        // through getLayoutId.
        return R.layout.hykb_common_dialog_abstract_body;
    }

    public AbstractDialog setConfirm(String text) {
        confirmText = text;
        applyButtons();
        return this;
    }

    public AbstractDialog setCancel(String text) {
        cancelText = text;
        applyButtons();
        return this;
    }

    public AbstractDialog setOnConfirmClickListener(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public AbstractDialog setOnCancelClickListener(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /** Puts the body layout in place and finds the buttons. Subclasses call it first. */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The shell layout must contain dialog_content_layout; without it content is null and the
        // next line throws.
        ViewGroup content = (ViewGroup) findViewById(R.id.dialog_content_layout);
        // Attached directly into the content container.
        LayoutInflater.from(content.getContext()).inflate(getLayoutId(), content, true);
        bottomLayout = findViewById(R.id.dialog_bottom_layout);
        // Looked up inside the bar, so a body layout reusing these ids cannot shadow them.
        confirmTxt = bottomLayout.findViewById(R.id.confirm_txt);
        cancelTxt = bottomLayout.findViewById(R.id.cancel_txt);
        confirmTxt.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            } else {
                dismiss();
            }
        });
        cancelTxt.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            } else {
                dismiss();
            }
        });
    }

    /** Applies the button texts. Subclasses that set texts here do so before calling it. */
    @Override
    public void initAfterUI() {
        super.initAfterUI();
        applyButtons();
    }

    /**
     * Shows the buttons that have text: one alone gets the single-button style, two get the left
     * and right styles. The bar's own visibility is left to the subclass.
     */
    private void applyButtons() {
        // The buttons are null before initView; texts set earlier are only stored until
        // initAfterUI applies them.
        if (confirmTxt == null || cancelTxt == null) {
            return;
        }
        boolean hasConfirm = !TextUtils.isEmpty(confirmText);
        boolean hasCancel = !TextUtils.isEmpty(cancelText);
        // Texts are set even on hidden buttons, so a null text clears an old one.
        confirmTxt.setText(confirmText);
        cancelTxt.setText(cancelText);
        confirmTxt.setVisibility(hasConfirm ? View.VISIBLE : View.GONE);
        cancelTxt.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
        // Styles are applied again on each call, so a button that changes from single to paired
        // gets the paired background.
        if (hasConfirm && hasCancel) {
            style(cancelTxt, R.drawable.hykb_bg_default_dialog_left_btn,
                    R.color.hykb_common_color_dialog_left);
            style(confirmTxt, R.drawable.hykb_bg_default_dialog_right_btn,
                    R.color.hykb_common_color_dialog_right);
        } else if (hasConfirm || hasCancel) {
            // The single style uses the right-button text color for either button.
            style(hasConfirm ? confirmTxt : cancelTxt, R.drawable.hykb_bg_default_dialog_single_btn,
                    R.color.hykb_common_color_dialog_right);
        }
    }

    private static void style(TextView button, int background, int textColor) {
        button.setBackgroundResource(background);
        // getColor(int, Theme) needs API 23; a null theme uses the resources' default.
        button.setTextColor(button.getResources().getColor(textColor, null));
    }
}
