/*
 * Checks the popups from openBizDialog and openCommentDialog, built from the popup entries of
 * either the example server's config or the CONFIG text. open waits out the one-second double-tap
 * guard before showing a popup, opened takes the last external intent, and tap presses and lifts
 * on a word of the content. Buttons open their web link, or their app link once client version 244
 * is installed. One button closes the popup; two keep it open.
 */
package com.m3839.sdk.auxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.sdk.auxs.listener.HykbAuxInitListener;
import com.m3839.sdk.common.util.ConditionUtils;

import example.ExampleDriver;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Client;
import testsupport.Responses;

/** openBizDialog and openCommentDialog, their buttons and links. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    /** Page 1: one button and a content link with an app link; page 3: no title, no button; page 4: two buttons. */
    private static final String CONFIG = "{\"code\":1000,\"msg\":\"ok\",\"data\":{\"forceUpdate\":{\"forceCode\":0},"
            + "\"activationCode\":{\"status\":1},\"giftBagCode\":{\"status\":1},\"fastCheck\":0,\"popup\":["
            + "{\"pageId\":1,\"title\":\"公告\",\"content\":\"<p>看看<a href=\\\"https://www.portal.example/news\\\">详情</a>和"
            + "<a href=\\\"https://www.portal.example/other\\\">别的</a></p>\",\"button\":[{\"content\":\"去看看\","
            + "\"h5Link\":\"https://www.portal.example/news\"}],\"kbModule\":[{\"kbLink\":\"hykb://news\","
            + "\"h5Link\":\"https://www.portal.example/news\"}]},"
            + "{\"pageId\":3,\"title\":\"\",\"content\":\"<p>只有文字</p>\",\"button\":[]},"
            + "{\"pageId\":4,\"title\":\"选择\",\"content\":\"<p>选一个</p>\",\"button\":["
            + "{\"content\":\"左\",\"kbLink\":\"hykb://left\",\"h5Link\":\"https://www.portal.example/left\"},"
            + "{\"content\":\"右\",\"kbLink\":\"\",\"h5Link\":\"https://www.portal.example/right\"}]}],\"evaPopup\":[]}}";

    private ExampleDriver driver;
    private Activity game;

    @After
    public void stop() {
        if (driver != null) {
            driver.stop();
        }
    }

    /** A game's init against a server of its own, waited for until it reports. */
    private void init(File responses) throws Exception {
        driver = new ExampleDriver(responses);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        driver.activities.add(game);
        int[] code = {0};
        HykbAuxSDK.init(game, "test-game", 1, (HykbAuxInitListener) (c, m) -> code[0] = c);
        // Gives init up to twenty settle rounds to report.
        for (int i = 0; i < 20 && code[0] == 0; i++) {
            driver.settle();
        }
        assertEquals(10000, code[0]);
        driver.newToasts();
    }

    /**
     * Shows a popup once the dialogs' one-second double-tap guard lets it through (the clock
     * starts again with each test, the guard's last time does not).
     */
    private void open(Runnable call) throws Exception {
        // Advances the paused main looper clock in 100 ms steps until the guard passes. It then
        // advances 1100 ms more, past the one-second guard, before the popup call runs its own
        // check.
        while (ConditionUtils.isFastDoubleClick()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        call.run();
        driver.settle();
        assertNotNull("popup shown", driver.dialog());
    }

    /** The intent the last tap started for another program, cleared for the next one. */
    private Intent opened() throws Exception {
        driver.settle();
        Intent intent = driver.externalIntent;
        // Cleared so each opened call sees only its own tap's intent.
        driver.externalIntent = null;
        assertNotNull("something opened", intent);
        return intent;
    }

    private static void assertView(Intent intent, String uri) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    private String text(String id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    private boolean shown(String id) {
        // isShown is false when the view or any of its parents is not visible.
        return driver.view(id).isShown();
    }

    @Test
    public void bizDialogShowsConfiguredPopupAndItsButtonOpensWebLink() throws Exception {
        init(new File("examples/server"));

        open(() -> HykbAuxSDK.openBizDialog(game, 1));
        // Page 1 of the example server's config.
        assertEquals("游戏公告", text("title_txt"));
        assertEquals("欢迎来到游戏，查看详情", text("content_txt"));
        assertEquals("去看看", text("confirm_txt"));
        // A single button fills the confirm slot and hides cancel.
        assertFalse(shown("cancel_txt"));
        driver.click("confirm_txt");
        assertView(opened(), "https://www.portal.example/news");
        // With one button, the tap also closes the popup.
        assertNull("one button closes the popup", driver.dialog());

        // Page 9 is not configured, so the call shows a toast and no popup.
        HykbAuxSDK.openBizDialog(game, 9);
        driver.settle();
        assertEquals(Collections.singletonList("游戏未配置"), driver.newToasts());
        assertNull(driver.dialog());
    }

    @Test
    public void bizDialogButtonsFollowTheirCountAndTheClientVersion() throws Exception {
        init(Responses.with("game/forceSdk/config", CONFIG));

        open(() -> HykbAuxSDK.openBizDialog(game, 3));
        // Page 3 of CONFIG has an empty title and no buttons.
        assertFalse("empty title hidden", shown("title_txt"));
        assertEquals("只有文字", text("content_txt"));
        assertFalse("no buttons, no bar", shown("dialog_bottom_layout"));
        driver.click("hykb_iv_close");
        driver.settle();
        assertNull(driver.dialog());

        open(() -> HykbAuxSDK.openBizDialog(game, 4));
        assertEquals("左", text("cancel_txt"));
        assertEquals("右", text("confirm_txt"));
        driver.click("cancel_txt");
        assertView(opened(), "https://www.portal.example/left");
        // The left button opens its web link below client version 244, 243 included, and its app
        // link from 244 on. The right button has an empty app link and always opens the web one.
        Client.install(243);
        driver.click("cancel_txt");
        assertView(opened(), "https://www.portal.example/left");
        Client.install(244);
        driver.click("cancel_txt");
        assertView(opened(), "hykb://left");
        driver.click("confirm_txt");
        assertView(opened(), "https://www.portal.example/right");
        assertNotNull("two buttons keep the popup open", driver.dialog());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout, so a tap finds its link
    public void linkTappedInContentGoesThroughUrlOpener() throws Exception {
        init(Responses.with("game/forceSdk/config", CONFIG));
        open(() -> HykbAuxSDK.openBizDialog(game, 1));
        TextView content = (TextView) driver.view("content_txt");

        // With no client installed the link opens its web address. With 244 installed, the same
        // href matches the kbModule entry, and its app link opens in a new task. 别的 has no
        // kbModule entry and stays on the web.
        tap(content, "详情");
        assertView(opened(), "https://www.portal.example/news");
        Client.install(244);
        tap(content, "详情");
        Intent app = opened();
        assertView(app, "hykb://news");
        assertTrue((app.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        tap(content, "别的");
        assertView(opened(), "https://www.portal.example/other");
        assertNotNull("a link tap keeps the popup open", driver.dialog());
    }

    /** Presses and lifts a finger on the middle of the first character of {@code word}. */
    private static void tap(TextView view, String word) {
        Layout layout = view.getLayout();
        assertNotNull("content laid out", layout);
        // Offset of the word's first character in the laid-out text.
        int offset = view.getText().toString().indexOf(word);
        int line = layout.getLineForOffset(offset);
        // Takes the middle of that character on its line and moves it from layout to view
        // coordinates by adding total padding and subtracting scroll. For example, a character
        // spanning 40 to 56 with left padding 10 and no scroll gives x = 48 + 10 = 58.
        float x = (layout.getPrimaryHorizontal(offset) + layout.getPrimaryHorizontal(offset + 1)) / 2
                + view.getTotalPaddingLeft() - view.getScrollX();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f
                + view.getTotalPaddingTop() - view.getScrollY();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up at the same point, both with zero times, make one tap there.
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void commentDialogShowsAppIconAndItsImageRunsTheFirstButton() throws Exception {
        init(new File("examples/server"));

        open(() -> HykbAuxSDK.openCommentDialog(game));
        // The popup fills the game icon view with a drawable.
        assertNotNull("app icon", ((ImageView) driver.view("iv_game_icon")).getDrawable());
        assertEquals("喜欢这个游戏吗？去写个评价吧", text("content_txt"));
        assertEquals("以后", text("confirm_txt"));
        // Tapping the comment image runs the first button's link and closes the popup.
        driver.click("iv_comment");
        assertView(opened(), "https://www.portal.example/comment");
        assertNull("the comment image closes the popup", driver.dialog());

        open(() -> HykbAuxSDK.openCommentDialog(game));
        // The confirm button, 以后, closes the popup without opening anything.
        driver.click("confirm_txt");
        driver.settle();
        assertNull(driver.dialog());
        assertNull("以后 opens nothing", driver.externalIntent);
    }
}
