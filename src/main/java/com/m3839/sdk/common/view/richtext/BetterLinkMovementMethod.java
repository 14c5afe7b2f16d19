/*
 * Tracks a press on a link across one touch gesture. ACTION_DOWN remembers the span under the
 * finger and paints a background over it, and moving off that span or cancelling drops the press.
 * ACTION_UP clicks only on the same span. pressedSpan carries the press between events, and a view
 * tag keeps the background span so it can be removed later.
 */
package com.m3839.sdk.common.view.richtext;

import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.m3839.sdk.common.R;

/**
 * Link handling for a TextView: a pressed link gets the view's highlight colour as background, and
 * a tap on a URL goes first to the {@link OnLinkClickListener}, which may take it over.
 */
public class BetterLinkMovementMethod extends LinkMovementMethod {

    public interface OnLinkClickListener {
        /** Returns true when the click is handled, so the link does not open on its own. */
        boolean onClick(TextView textView, String url);
    }

    private OnLinkClickListener onLinkClickListener;
    /**
     * The span pressed at ACTION_DOWN; it is null when no press is active, including after the
     * finger moved off it.
     */
    private ClickableSpan pressedSpan;

    /** Makes a new instance the view's movement method; the text is not scanned for links. */
    public static BetterLinkMovementMethod linkifyHtml(TextView textView) {
        BetterLinkMovementMethod method = new BetterLinkMovementMethod();
        textView.setMovementMethod(method);
        return method;
    }

    public BetterLinkMovementMethod setOnLinkClickListener(OnLinkClickListener listener) {
        onLinkClickListener = listener;
        return this;
    }

    /** Removes the pressed-link background, if there is one. */
    public void removeUrlHighlightColor(TextView textView) {
        // The tag holds the BackgroundColorSpan set by highlight, so that span can be found and
        // removed without scanning the text.
        Object highlight = textView.getTag(R.id.bettermovementmethod_highlight_background_span);
        if (highlight == null) {
            return;
        }
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            ((Spannable) text).removeSpan(highlight);
        }
        // The tag is cleared even when the text is no longer Spannable, so a later call returns at
        // once.
        textView.setTag(R.id.bettermovementmethod_highlight_background_span, null);
    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable text, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                ClickableSpan span = findSpan(textView, text, event);
                pressedSpan = span;
                if (span == null) {
                    // Returning false for a touch that is off every link leaves the event
                    // unhandled by this method.
                    return false;
                }
                highlight(textView, text, span);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // Sliding onto other text or onto another link ends the press: the highlight goes,
                // and with pressedSpan null the rest of the gesture returns false.
                if (pressedSpan != null && findSpan(textView, text, event) != pressedSpan) {
                    removeUrlHighlightColor(textView);
                    pressedSpan = null;
                }
                return pressedSpan != null;
            }
            case MotionEvent.ACTION_UP: {
                ClickableSpan span = findSpan(textView, text, event);
                ClickableSpan pressed = pressedSpan;
                pressedSpan = null;
                removeUrlHighlightColor(textView);
                // A tap counts only when the finger lifts on the span it went down on; for
                // example, down on link A and up on link B clicks nothing.
                if (span == null || span != pressed) {
                    return false;
                }
                dispatchClick(textView, span);
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                pressedSpan = null;
                removeUrlHighlightColor(textView);
                return false;
            }
            default:
                return false;
        }
    }

    private void dispatchClick(TextView textView, ClickableSpan span) {
        // Only a URLSpan reaches the listener; when the listener returns false, or for any other
        // ClickableSpan, the span's own onClick runs.
        if (span instanceof URLSpan && onLinkClickListener != null
                && onLinkClickListener.onClick(textView, ((URLSpan) span).getURL())) {
            return;
        }
        span.onClick(textView);
    }

    private static void highlight(TextView textView, Spannable text, ClickableSpan span) {
        BackgroundColorSpan highlight = new BackgroundColorSpan(textView.getHighlightColor());
        text.setSpan(highlight, text.getSpanStart(span), text.getSpanEnd(span),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setTag(R.id.bettermovementmethod_highlight_background_span, highlight);
    }

    /** The link under the touch point, or null when the touch is off every link. */
    private static ClickableSpan findSpan(TextView textView, Spannable text, MotionEvent event) {
        Layout layout = textView.getLayout();
        if (layout == null) {
            return null;
        }
        // Touch coordinates become layout coordinates: with x 120, total left padding 20 and
        // scrollX 0, the layout sees x 100.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        if (y < 0 || y > layout.getHeight()) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        // Without this bound, getOffsetForHorizontal would snap a tap in the empty space after a
        // line's end to its last character, which could hit a link there.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = text.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
