package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.R;

/**
 * A dialog with a title (hidden when empty), a scrolling text and up to two buttons. Layouts of
 * subclasses must contain {@code title_txt} and {@code content_txt}.
 */
public class TipDialog extends AbstractDialog {

    /**
     * Null until initUI runs; setters called earlier only store the value, and initUI applies it
     * later.
     */
    protected TextView titleTxt;
    protected TextView contentTxt;

    private String title;
    private String content;

    public TipDialog() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.hykb_common_dialog_tip;
    }

    /** Finds the title and text and fills them; a subclass may overwrite them after this call. */
    @Override
    public void initUI() {
        super.initUI();
        titleTxt = (TextView) findViewById(R.id.title_txt);
        contentTxt = (TextView) findViewById(R.id.content_txt);
        // Applies any title or content set before the views were found.
        applyTitle();
        applyContent();
    }

    public TipDialog setTitle(String title) {
        this.title = title;
        applyTitle();
        return this;
    }

    public TipDialog setContent(String content) {
        this.content = content;
        applyContent();
        return this;
    }

    /**
     * These overrides only narrow the return type so calls can chain on a TipDialog.
     */
    @Override
    public TipDialog setConfirm(String text) {
        super.setConfirm(text);
        return this;
    }

    @Override
    public TipDialog setCancel(String text) {
        super.setCancel(text);
        return this;
    }

    @Override
    public TipDialog setOnConfirmClickListener(View.OnClickListener listener) {
        super.setOnConfirmClickListener(listener);
        return this;
    }

    @Override
    public TipDialog setOnCancelClickListener(View.OnClickListener listener) {
        super.setOnCancelClickListener(listener);
        return this;
    }

    @Override
    public TipDialog show(Activity a) {
        super.show(a);
        return this;
    }

    private void applyTitle() {
        if (titleTxt != null) {
            titleTxt.setText(title);
            // GONE rather than INVISIBLE, so a null or empty title leaves no blank space above the
            // text.
            titleTxt.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    private void applyContent() {
        if (contentTxt != null) {
            contentTxt.setText(content);
        }
    }
}
