/*
 * Copies a Spanned and swaps each URLSpan for a subclass that draws in a chosen colour without
 * underline, keeping the URL, range and flags. Only drawing changes; the click handling inherited
 * from URLSpan stays.
 */
package com.m3839.sdk.common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;

public final class SpanUtils {

    private SpanUtils() {
    }

    /**
     * Copies the text and restyles each link: same URL, the given colour, no underline. The links
     * stay URLSpans, so taps on them still work.
     */
    public static CharSequence getHtmlUrlSpanStyle(Spanned spanned, int linkColor) {
        if (spanned == null) {
            // A null input gives an empty string, not null.
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        // getSpans returns a fixed array, so removing and adding spans inside the loop does not
        // disturb the iteration.
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flags = builder.getSpanFlags(span);
            builder.removeSpan(span);
            // Reusing start, end and flags makes the new span cover exactly the old range with the
            // same expansion behaviour.
            builder.setSpan(new ColoredUrlSpan(span.getURL(), linkColor), start, end, flags);
        }
        return builder;
    }

    private static final class ColoredUrlSpan extends URLSpan {

        private final int color;

        ColoredUrlSpan(String url, int color) {
            super(url);
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overriding replaces URLSpan's default link colour and underline, so only the given
            // colour shows.
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
