package com.m3839.sdk.common.view.richtext;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import java.util.ArrayDeque;
import java.util.Deque;

import org.xml.sax.XMLReader;

/**
 * Renders the list tags that Html.fromHtml leaves to a tag handler (ul, ol and li below API 24,
 * ol from API 24 on): each item starts on a new line with "• " in a ul, or "n. " in an ol. Other
 * unknown tags are ignored.
 */
public class HtmlTagHandler implements Html.TagHandler {

    /**
     * Each list has its own counter starting at 1, so a nested ol numbers from 1 again.
     */
    private static final class ListState {
        final boolean ordered;
        int next = 1;

        ListState(boolean ordered) {
            this.ordered = ordered;
        }
    }

    /** The open lists, innermost first. */
    private final Deque<ListState> lists = new ArrayDeque<>();

    /** The context is not used; callers may pass null. */
    public HtmlTagHandler(Context context) {
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("ul".equalsIgnoreCase(tag) || "ol".equalsIgnoreCase(tag)) {
            if (opening) {
                lists.push(new ListState("ol".equalsIgnoreCase(tag)));
            } else if (!lists.isEmpty()) {
                lists.pop();
            }
            // Both opening and closing list tags break the line.
            startNewLine(output);
        } else if ("li".equalsIgnoreCase(tag)) {
            startNewLine(output);
            if (opening) {
                ListState list = lists.peek();
                if (list != null && list.ordered) {
                    // For example, the third li of an ol gets "3. ".
                    output.append(String.valueOf(list.next++)).append(". ");
                } else {
                    // An li outside any list also gets a bullet.
                    output.append("• ");
                }
            }
        }
    }

    private static void startNewLine(Editable output) {
        int length = output.length();
        // No blank lines are added: there is no break at the start of the output or after an
        // existing newline.
        if (length > 0 && output.charAt(length - 1) != '\n') {
            output.append('\n');
        }
    }
}
