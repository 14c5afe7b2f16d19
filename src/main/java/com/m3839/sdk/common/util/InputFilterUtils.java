/*
 * Builds an input filter for user names that drops every disallowed character from typed or pasted
 * text and keeps the rest in order.
 */
package com.m3839.sdk.common.util;

import android.text.InputFilter;
import android.text.Spanned;

public final class InputFilterUtils {

    private InputFilterUtils() {
    }

    /**
     * Keeps only ASCII letters and digits, '_' and CJK ideographs.
     */
    public static InputFilter getUserNameFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                StringBuilder kept = new StringBuilder(end - start);
                boolean changed = false;
                int i = start;
                while (i < end) {
                    // Walks by code point, so a surrogate pair such as a supplementary ideograph
                    // is tested as one character and i advances by 1 or 2.
                    int cp = Character.codePointAt(source, i);
                    int count = Character.charCount(cp);
                    if (isAllowed(cp)) {
                        kept.appendCodePoint(cp);
                    } else {
                        changed = true;
                    }
                    i += count;
                }
                // Null tells Android to accept the input unchanged; otherwise the kept text
                // replaces it, so pasting "a-b c" inserts "abc".
                return changed ? kept : null;
            }
        };
    }

    private static boolean isAllowed(int cp) {
        return (cp >= 'a' && cp <= 'z') || (cp >= 'A' && cp <= 'Z') || (cp >= '0' && cp <= '9')
                || cp == '_' || Character.isIdeographic(cp);
    }
}
