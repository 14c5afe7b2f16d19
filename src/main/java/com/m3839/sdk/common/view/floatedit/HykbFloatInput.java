package com.m3839.sdk.common.view.floatedit;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.m3839.sdk.common.R;

/**
 * Input bar for landscape games, where the system keyboard would cover a field: a field with
 * paste and confirm buttons, shown at the bottom of the target's window. Confirm writes the text
 * into the target field.
 */
public class HykbFloatInput {

    private final Activity activity;
    private PopupWindow popup;

    public HykbFloatInput(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the bar with the target's text and the hint. Confirm (or the keyboard's done key)
     * writes the text into the target, through the target's input filters, and closes the bar.
     */
    public void show(Activity a, EditText target, String hint) {
        // The argument wins over the activity given to the constructor; a finishing host or a null
        // target shows nothing.
        Activity host = a != null ? a : activity;
        if (host == null || host.isFinishing() || target == null) {
            return;
        }
        // Only one bar at a time: a second show closes the first.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        View content = LayoutInflater.from(host).inflate(R.layout.hykb_widget_float_pop, null);
        EditText input = content.findViewById(R.id.edit_input);
        // Filters are set before the text, so the copied text passes through the target's limits,
        // such as its max length.
        input.setFilters(target.getFilters());
        input.setHint(hint);
        input.setText(target.getText());
        input.setSelection(input.getText().length());

        // The popup must be focusable, or its field cannot get the keyboard.
        PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets touches outside the popup close it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        content.findViewById(R.id.btn_paste).setOnClickListener(v -> paste(host, input));
        content.findViewById(R.id.btn_send).setOnClickListener(v -> send(window, input, target));
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                send(window, input, target);
                return true;
            }
            return false;
        });

        // This is kept so that the next show can close this bar.
        popup = window;
        // The target's own window (the code dialog), so the bar shows above it.
        window.showAtLocation(target.getRootView(), Gravity.BOTTOM, 0, 0);
        input.requestFocus();
    }

    private static void paste(Context context, EditText input) {
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        if (text == null || text.length() == 0) {
            return;
        }
        // The selection is -1 when there is no cursor, and start can come after end for a backward
        // selection; both cases are normalised here.
        int start = Math.max(input.getSelectionStart(), 0);
        int end = Math.max(input.getSelectionEnd(), 0);
        input.getText().replace(Math.min(start, end), Math.max(start, end), text);
    }

    private static void send(PopupWindow window, EditText input, EditText target) {
        // Only plain text goes back, so spans typed into the bar are dropped; the target's own
        // filters apply again in setText.
        target.setText(input.getText().toString());
        target.setSelection(target.getText().length());
        window.dismiss();
    }
}
