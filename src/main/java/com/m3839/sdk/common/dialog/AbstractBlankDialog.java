package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.util.ScreenUtils;

/**
 * Base of the SDK's dialogs: a dialog fragment that shows the layout of
 * {@link #getBlankLayoutId()} and cannot be cancelled with back or an outside tap. Subclasses fill
 * it in {@link #initView}, {@link #initUI} and {@link #initAfterUI}, which run in that order once
 * the layout is inflated.
 */
public abstract class AbstractBlankDialog extends DialogFragment {

    /** The activity the dialog was last shown on. */
    public Activity activity;

    /** Called whenever the dialog is dismissed, after the fragment's own handling. */
    public DialogInterface.OnDismissListener onDismissListener;

    private View rootView;

    public abstract int getBlankLayoutId();

    /** Width of the dialog window in px, or MATCH_PARENT. */
    public int getDialogWidth() {
        return ScreenUtils.dip2px(getActivity(), 280f);
    }

    /** Drawable of the dialog window; 0 makes it transparent. */
    public int getBackground() {
        return R.drawable.hykb_bg_default_dialog;
    }

    /** Sets the window's soft input mode; called when the dialog starts. */
    public void softInputAttribute() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The keyboard stays hidden on open, and the window pans instead of resizing when it
            // shows.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void initUI() {
    }

    public void initAfterUI() {
    }

    /** Looks the id up in the dialog's layout; null before the layout exists. */
    public View findViewById(int id) {
        // Works from initView onward, since rootView is set just before the hooks run.
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * Shows the dialog on the activity, unless the activity is gone or the dialog is already
     * showing. A dismissed dialog can be shown again.
     */
    public AbstractBlankDialog show(Activity a) {
        // Recorded before the checks below, also for a null or finishing activity.
        activity = a;
        // A finishing or destroyed activity gets no transaction; the call then does nothing.
        if (a == null || a.isFinishing() || a.isDestroyed()) {
            return this;
        }
        FragmentManager fm = a.getFragmentManager();
        // Settles a dismiss still pending, so that isAdded() tells the truth.
        fm.executePendingTransactions();
        if (isAdded()) {
            return this;
        }
        // Committed now, so an immediate second show already sees isAdded() true; state loss is
        // allowed so a show after onSaveInstanceState does not throw.
        fm.beginTransaction().add(this, getClass().getName()).commitNowAllowingStateLoss();
        return this;
    }

    @Override
    public void dismiss() {
        // Dismissing a dialog that is not added does nothing; state loss is allowed for the same
        // reason as in show.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Dialog current = getDialog();
        // A window closed before the dialog was shown again reports late; it must not close the
        // new window.
        if (current == null || current == dialog) {
            super.onDismiss(dialog);
        }
        // Also called for a late report from an old window, so a listener may see more than one
        // dismiss for one show.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, since setStyle has no effect after that.
        setStyle(STYLE_NO_TITLE, R.style.CommonDlgTheme);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached to the container; the fragment attaches the returned view itself.
        rootView = inflater.inflate(getBlankLayoutId(), container, false);
        initView(savedInstanceState);
        initUI();
        initAfterUI();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        // Without a window there is nothing to size or style.
        if (window == null) {
            return;
        }
        // Applied on every start, so a new width takes effect whenever the dialog starts again.
        window.setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        int background = getBackground();
        // 0 is not a valid resource id, so a transparent color is set instead of a resource
        // lookup.
        if (background == 0) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            window.setBackgroundDrawableResource(background);
        }
        // Last, so a subclass override applies after the window's size and background are set.
        softInputAttribute();
    }
}
