/*
 * Shows a PopupInfo as a page dialog with an optional title, HTML content with clickable links, a
 * close icon and up to two bottom buttons taken from the info's button list. The static show
 * method builds the dialog and sets its info before showing, since initAfterUI reads it. Button
 * taps go through handleButtonClick, which opens the button's kbLink or falls back to its H5 link.
 */
package com.m3839.sdk.auxs.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.sdk.auxs.PopupInfo;
import com.m3839.sdk.auxs.R;
import com.m3839.sdk.auxs.UrlOpener;
import com.m3839.sdk.common.dialog.AbstractDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.SpanUtils;
import com.m3839.sdk.common.util.WebUtils;
import com.m3839.sdk.common.view.richtext.BetterLinkMovementMethod;
import com.m3839.sdk.common.view.richtext.HtmlTagHandler;
import com.m3839.sdk.common.view.richtext.LineSpaceExtraTextView;

public class BizPageDialog extends AbstractDialog {

    public PopupInfo info;
    public ImageView closeButton;
    public TextView titleText;
    public LineSpaceExtraTextView contentText;

    /**
     * Calls that isFastDoubleClick rejects return without showing anything.
     */
    public static void show(Activity activity, PopupInfo info) {
        if (ConditionUtils.isFastDoubleClick()) {
            return;
        }
        BizPageDialog dialog = new BizPageDialog();
        dialog.info = info;
        dialog.show(activity);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.biz_page_dialog;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        closeButton = (ImageView) findViewById(R.id.hykb_iv_close);
        titleText = (TextView) findViewById(R.id.title_txt);
        contentText = (LineSpaceExtraTextView) findViewById(R.id.content_txt);
        // The close icon only dismisses the dialog, with no button handling.
        closeButton.setOnClickListener(v -> dismiss());
    }

    @Override
    public final void initAfterUI() {
        // With zero buttons the bottom bar is hidden; with a null info it stays visible.
        if (info != null && info.getButtons().size() == 0) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // With exactly one button, its label and action go on the confirm button, and a tap also
        // dismisses the dialog.
        if (info != null && info.getButtons().size() == 1) {
            setConfirm(info.getButtons().get(0).getLabel());
            setOnConfirmClickListener(v -> {
                handleButtonClick(this, info.buttons.get(0));
                dismiss();
            });
        }
        // With two or more buttons, button 0 drives the cancel button and button 1 the confirm
        // button, and any later buttons are ignored. Neither listener calls dismiss here, so the
        // dialog stays open after these taps.
        if (info != null && info.getButtons().size() > 1) {
            setCancel(info.getButtons().get(0).getLabel());
            setOnCancelClickListener(v -> {
                handleButtonClick(this, info.buttons.get(0));
            });
            setConfirm(info.getButtons().get(1).getLabel());
            setOnConfirmClickListener(v -> {
                handleButtonClick(this, info.buttons.get(1));
            });
        }
        super.initAfterUI();
        // The title view is hidden when the title is empty, and the same title is then set as its
        // text.
        titleText.setVisibility(!TextUtils.isEmpty(info.getTitle())
                ? View.VISIBLE : View.GONE);
        titleText.setText(info.getTitle());
        contentText.setHighlightColor(Color.TRANSPARENT);
        if (info != null && !TextUtils.isEmpty(info.getContent())) {
            BetterLinkMovementMethod method = BetterLinkMovementMethod.linkifyHtml(contentText)
                    .setOnLinkClickListener((textView, url) -> {
                UrlOpener.open(textView.getContext(), url, info.kbModules);
                return true;
            });
            method.removeUrlHighlightColor(contentText);
            Spanned spans = Html.fromHtml(info.getContent(), null,
                    new HtmlTagHandler(null));
            // Link spans take their colour from a colour resource, where the comment dialog uses a
            // fixed colour value.
            contentText.setCustomText(SpanUtils.getHtmlUrlSpanStyle(spans,
                    getContext().getResources().getColor(R.color.hykb_common_color_dialog_link)));
            contentText.setMovementMethod(method);
        }
    }

    /**
     * Needs a non-empty kbLink and a passing version check against 244 to open the kbLink with
     * ACTION_VIEW; a thrown start or a failed condition routes to the H5 link with a fixed
     * fallback URL.
     */
    public static void handleButtonClick(BizPageDialog d, PopupInfo.PopupButton button) {
        if (!TextUtils.isEmpty(button.getKbLink()) && AppUtils.checkHykbVersionCode(d.activity,
                244L)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(button.getKbLink()));
                d.activity.startActivity(intent);
            } catch (Exception e) {
                WebUtils.openWeb(d.activity, button.getH5Link(), "http://www.portal.example");
            }
        } else {
            WebUtils.openWeb(d.activity, button.getH5Link(), "http://www.portal.example");
        }
    }
}
