/*
 * Drives a full-width input dialog for entering either a gift code (codeType 2) or an activation
 * code (any other type). Labels, hint and close-icon visibility depend on codeType, while the edit
 * box's focus and click behaviour depend on the orientation reported by CommonMananger. Clicks are
 * handed to separate listener classes that take this dialog. submit checks network and empty input
 * and shows errors in tipText; openLink opens the info's kbLink or H5 link. Both info and codeType
 * must be set before initUI runs, since it reads them.
 */
package com.m3839.sdk.auxs.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.sdk.auxs.ActivationCodeInfo;
import com.m3839.sdk.auxs.CheckCodeCloseClickListener;
import com.m3839.sdk.auxs.CheckCodeInputClickListener;
import com.m3839.sdk.auxs.CheckCodeLinkClickListener;
import com.m3839.sdk.auxs.CheckCodeSubmitClickListener;
import com.m3839.sdk.auxs.CodeSubmitter;
import com.m3839.sdk.auxs.R;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.dialog.AbstractBlankDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.InputFilterUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.WebUtils;
import com.m3839.sdk.common.view.floatedit.HykbFloatInput;

/**
 * @Description: 激活码输入界面
 */
public class CheckCodeDialog extends AbstractBlankDialog {

    /**
     * Supplies the title, link title, link type and the kbLink and H5 link used by openLink.
     */
    public ActivationCodeInfo info;
    /**
     * A value of 2 means gift-code mode with a visible close icon; other values use activation
     * mode with the close icon hidden.
     */
    public int codeType;
    public ImageView closeButton;
    public TextView titleText;
    public EditText codeEdit;
    public TextView tipText;
    public TextView submitButton;
    public TextView linkText;
    public View pointView;
    public HykbFloatInput codeInput;

    /**
     * submit casts this to CodeSubmitter, so any non-null listener must be of that type.
     */
    public SubmitListener listener;

    public interface SubmitListener {
    }

    @Override
    public final int getBlankLayoutId() {
        return R.layout.check_code_dialog;
    }

    @Override
    public final void softInputAttribute() {
    }

    @Override
    public final int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public final int getBackground() {
        return 0;
    }

    @Override
    public final void initUI() {
        super.initUI();
        closeButton = (ImageView) findViewById(R.id.hykb_iv_close);
        titleText = (TextView) findViewById(R.id.hykb_tv_title);
        codeEdit = (EditText) findViewById(R.id.hykb_edit_code);
        tipText = (TextView) findViewById(R.id.hykb_tv_tip);
        submitButton = (TextView) findViewById(R.id.hykb_btn_submit);
        linkText = (TextView) findViewById(R.id.hykb_tv_link);
        pointView = findViewById(R.id.view_point);
        // A new floating input view is created on each initUI call, whichever orientation is
        // reported.
        codeInput = new HykbFloatInput(getActivity());
        // When the orientation reports 0, the edit box is not focusable and its extract-UI
        // full-screen editor is suppressed; taps go to CheckCodeInputClickListener instead (set
        // further down).
        if (CommonMananger.getInstance().getOrientation() == 0) {
            codeEdit.setFocusable(false);
            codeEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        } else {
            codeEdit.setFocusable(true);
        }
        // Input is restricted by the shared user-name filter, which replaces any filters from the
        // layout.
        codeEdit.setFilters(new InputFilter[]{InputFilterUtils.getUserNameFilter()});

        titleText.setText(info.title);
        // The link text is shown only for linkType 1; otherwise it is INVISIBLE, so it still takes
        // up its space in the layout.
        if (info.linkType == 1) {
            linkText.setText(info.linkTitle);
            linkText.setVisibility(View.VISIBLE);
        } else {
            linkText.setVisibility(View.INVISIBLE);
        }
        if (codeType == 2) {
            closeButton.setVisibility(View.VISIBLE);
            submitButton.setText("兑换");
            codeEdit.setHint("请输入礼包码");
        } else {
            closeButton.setVisibility(View.GONE);
            submitButton.setText("激活");
            codeEdit.setHint("请输入激活码");
        }
        closeButton.setOnClickListener(new CheckCodeCloseClickListener(this));

        if (CommonMananger.getInstance().getOrientation() == 0) {
            codeEdit.setOnClickListener(new CheckCodeInputClickListener(this));
        } else {
            codeEdit.setOnClickListener(null);
        }

        submitButton.setOnClickListener(new CheckCodeSubmitClickListener(this));
        linkText.setOnClickListener(new CheckCodeLinkClickListener(this));
    }

    /**
     * Checks run in a fixed order: network first, then empty input. Each failure shows its own
     * message in tipText and stops. A successful call passes the type and the code to the
     * listener, or does nothing when no listener is set.
     */
    public final void submit(String code) {
        if (!NetworkUtils.isConnected(getActivity())) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("网络异常，请检查网络");
            return;
        }
        // Only codeType 1 and 2 are tested for empty input, so for any other type an empty code
        // reaches the listener.
        if (TextUtils.isEmpty(code) && codeType == 2) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("礼包码不能为空");
            return;
        }
        if (TextUtils.isEmpty(code) && codeType == 1) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("激活码不能为空");
            return;
        }
        if (listener != null) {
            ((CodeSubmitter) listener).onSubmit(codeType, code);
        }
    }

    /**
     * This check uses the version-code overload without an explicit number, unlike the button
     * handlers in the other dialogs.
     */
    public final void openLink() {
        if (!TextUtils.isEmpty(info.kbLink) && AppUtils.checkHykbVersionCode(getActivity())) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.kbLink));
                getActivity().startActivity(intent);
            } catch (Exception e) {
                WebUtils.openWeb(getActivity(), info.h5Link,
                        "http://www.portal.example");
            }
        } else {
            WebUtils.openWeb(getActivity(), info.h5Link,
                    "http://www.portal.example");
        }
        // The tip is hidden after either link path runs, including the fallback, so an earlier
        // error message is cleared.
        tipText.setVisibility(View.INVISIBLE);
    }
}
