package com.m3839.sdk.common.view.richtext;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView without the lineSpacingExtra gap under its last line, where the platform adds one,
 * so that the text sits as close to what follows as to what precedes it.
 */
public class LineSpaceExtraTextView extends TextView {

    public LineSpaceExtraTextView(Context context) {
        super(context);
    }

    public LineSpaceExtraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineSpaceExtraTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the text without the trailing line breaks and spaces that Html.fromHtml leaves; spans
     * are kept.
     */
    public void setCustomText(CharSequence text) {
        if (text == null) {
            setText(null);
            return;
        }
        int end = text.length();
        // For example, "text\n \n" becomes "text"; text that is all whitespace becomes empty.
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        if (end == text.length()) {
            setText(text);
        } else {
            // SpannableStringBuilder copies the spans inside 0..end.
            setText(new SpannableStringBuilder(text, 0, end));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An exact height set by the parent is left alone.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        int gap = lastLineExtra();
        if (gap > 0) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - gap);
        }
    }

    /** The spacing the layout put under the last shown line, at most lineSpacingExtra. */
    private int lastLineExtra() {
        Layout layout = getLayout();
        float spacingExtra = getLineSpacingExtra();
        if (layout == null || spacingExtra <= 0 || layout.getLineCount() == 0) {
            return 0;
        }
        int maxLines = getMaxLines();
        int lineCount = layout.getLineCount();
        // With maxLines set, this is the last line shown, not the last line laid out.
        int last = (maxLines > 0 ? Math.min(lineCount, maxLines) : lineCount) - 1;
        int extra;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From API 31 the layout reports the line bottom both with and without spacing; the
            // difference between them is the added gap.
            extra = layout.getLineBottom(last) - layout.getLineBottom(last, false);
        } else {
            // Before API 31, the gap is the last line's descent minus the font's own descent.
            extra = layout.getLineDescent(last) - getPaint().getFontMetricsInt().descent;
        }
        // The gap is clamped to 0..round(spacingExtra); for example, 12 with spacingExtra 8.4
        // gives 8.
        return Math.max(0, Math.min(extra, Math.round(spacingExtra)));
    }
}
