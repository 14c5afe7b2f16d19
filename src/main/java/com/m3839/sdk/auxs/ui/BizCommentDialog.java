/*
 * Shows a dialog built from a PopupInfo, with the host app's icon, rich HTML content whose links
 * are routed through UrlOpener, and a tappable comment image bound to the first popup button. The
 * static show method creates the dialog and stores the info before showing it, because initUI
 * reads that field. Button taps go through handleButtonClick, which prefers the button's kbLink
 * and falls back to its H5 link.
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
import android.widget.ImageView;

import com.m3839.sdk.auxs.PopupInfo;
import com.m3839.sdk.auxs.R;
import com.m3839.sdk.auxs.UrlOpener;
import com.m3839.sdk.common.dialog.AbstractDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.ScreenUtils;
import com.m3839.sdk.common.util.SpanUtils;
import com.m3839.sdk.common.util.WebUtils;
import com.m3839.sdk.common.view.richtext.BetterLinkMovementMethod;
import com.m3839.sdk.common.view.richtext.HtmlTagHandler;
import com.m3839.sdk.common.view.richtext.LineSpaceExtraTextView;

public class BizCommentDialog extends AbstractDialog {

    public PopupInfo info;
    public ImageView appIcon;
    public LineSpaceExtraTextView contentText;
    public ImageView commentImage;

    /**
     * Creates and shows a new dialog for each accepted call, with a fixed label on the confirm
     * button.
     */
    public static void show(Activity activity, PopupInfo info) {
        // When isFastDoubleClick reports true, the call returns without creating a dialog.
        if (ConditionUtils.isFastDoubleClick()) {
            return;
        }
        BizCommentDialog dialog = new BizCommentDialog();
        dialog.setConfirm("以后");
        // The info must be set before show(activity), since initUI reads it and skips content and
        // button binding when it is null.
        dialog.info = info;
        dialog.show(activity);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.biz_comment_dialog;
    }

    @Override
    public final int getDialogWidth() {
        // The width is a fixed 320 dp, converted to pixels for the current activity.
        return ScreenUtils.dip2px(getActivity(), 320.0F);
    }

    @Override
    public final int getBackground() {
        return 0;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        appIcon = (ImageView) findViewById(R.id.iv_game_icon);
        contentText = (LineSpaceExtraTextView) findViewById(R.id.content_txt);
        commentImage = (ImageView) findViewById(R.id.iv_comment);
    }

    @Override
    public final void initUI() {
        super.initUI();
        appIcon.setImageDrawable(AppUtils.getAppIcon(getActivity()));
        // A transparent highlight colour keeps a tapped link from being painted with the default
        // highlight.
        contentText.setHighlightColor(Color.TRANSPARENT);
        // Content is rendered only when info exists and has non-empty content; otherwise the text
        // view is left as the layout defines it.
        if (info != null && !TextUtils.isEmpty(info.getContent())) {
            BetterLinkMovementMethod method = BetterLinkMovementMethod.linkifyHtml(contentText)
                    .setOnLinkClickListener((textView, url) -> {
                UrlOpener.open(textView.getContext(), url, info.kbModules);
                return true;
            });
            method.removeUrlHighlightColor(contentText);
            Spanned spa = Html.fromHtml(info.getContent(), null, new HtmlTagHandler(null));
            // Link spans in the parsed HTML are restyled with one fixed green colour before the
            // text is set.
            contentText.setCustomText(SpanUtils.getHtmlUrlSpanStyle(spa, Color.parseColor("#23c268")));
            contentText.setMovementMethod(method);
        }

        // Only the first button is used, and only when the list is non-empty; a tap runs its link
        // handling and then closes the dialog.
        if (info != null && info.getButtons().size() > 0) {
            commentImage.setOnClickListener(v -> {
                handleButtonClick(this, info.buttons.get(0));
                dismiss();
            });
        }

        setOnConfirmClickListener(v -> {
            dismiss();
        });
    }

    /**
     * If the kbLink is non-empty and the version check against 244 passes, the kbLink is opened
     * with an ACTION_VIEW intent; if that start throws, or either condition fails, the H5 link is
     * opened through WebUtils with a fixed fallback URL.
     */
    public static void handleButtonClick(BizCommentDialog d, PopupInfo.PopupButton button) {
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
