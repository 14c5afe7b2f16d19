/*
 * A tip dialog that can show a styled main message and an optional secondary description line.
 * Callers set the fields through the chainable with-methods before the UI is built. initUI then
 * applies them once, so values set after initUI has run are not shown.
 */
package com.m3839.sdk.login;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.view.richtext.LineSpaceExtraTextView;

/**
 * 年龄认证提示对话框
 */
public final class AgeTipDialog extends TipDialog {

    public SpannableString spannableContent;
    public String tipText;
    public LineSpaceExtraTextView descTxt;

    /**
     * 获取布局资源ID
     * @return 布局资源ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.hykb_user_ext_dialog_tip;
    }

    /**
     * 初始化UI
     */
    @Override
    public void initUI() {
        super.initUI();
        // descTxt is looked up here, so it stays null until initUI runs.
        descTxt = (LineSpaceExtraTextView) findViewById(R.id.desc_txt);
        // An empty or null spannable keeps whatever text the base dialog already put in
        // contentTxt.
        if (!TextUtils.isEmpty(spannableContent)) {
            contentTxt.setText(spannableContent);
        }
        // The description row is hidden rather than left blank when no tip text was chosen, for
        // example when withAgeVerifyText was never called.
        if (TextUtils.isEmpty(tipText)) {
            descTxt.setVisibility(View.GONE);
        } else {
            descTxt.setVisibility(View.VISIBLE);
            descTxt.setText(tipText);
        }
    }

    /**
     * 获取年龄认证提示对话框实例
     * @param spannableContent SpannableString类型内容
     * @return 年龄认证提示对话框实例
     */
    public AgeTipDialog withSpannableContent(SpannableString spannableContent) {
        this.spannableContent = spannableContent;
        return this;
    }

    /**
     * 获取年龄认证验证文本提示对话框实例
     * @return 年龄认证验证文本提示对话框实例
     */
    public AgeTipDialog withAgeVerifyText() {
        this.tipText = "获取你的年龄段信息用于防沉迷校验";
        return this;
    }
}
