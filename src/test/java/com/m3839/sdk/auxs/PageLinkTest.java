/*
 * Checks openPageDetail and joinQQGroup, which share one fetch of the pageTurn API. After a
 * successful fetch the page links and QQ key are kept, so later calls open links with no new
 * request. A failed fetch is tried again on the next call. init clears the kept links and group
 * URL before each test's SDK init, and helpers wait for the next external intent or new toasts and
 * count the fetches the server saw.
 */
package com.m3839.sdk.auxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.m3839.sdk.auxs.listener.HykbAuxInitListener;
import com.m3839.sdk.common.CommonMananger;

import example.ExampleDriver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Client;
import testsupport.Responses;

/** openPageDetail and joinQQGroup over the links fetch (game/forceSdk/pageTurn). */
@RunWith(RobolectricTestRunner.class)
public class PageLinkTest {
    private static final String PAGE_TURN = "game/forceSdk/pageTurn";
    private static final String QQ_KEY = "https://qm.qq.example/join";

    private ExampleDriver driver;
    private Activity game;

    @After
    public void stop() {
        // Turns off the activity resolution check that the QQ test turns on.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        if (driver != null) {
            driver.stop();
        }
    }

    /** A game's init against a server of its own, with no links or QQ key known yet. */
    private void init(File responses) throws Exception {
        // Cleared so that the first call in each test has to fetch.
        AuxManager.InstanceHolder.INSTANCE.gameLinks = null;
        CommonMananger.getInstance().setQqGroupUrl(null);
        driver = new ExampleDriver(responses);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        driver.activities.add(game);
        int[] code = {0};
        HykbAuxSDK.init(game, "test-game", 1, (HykbAuxInitListener) (c, m) -> code[0] = c);
        until(() -> code[0] != 0);
        assertEquals(10000, code[0]);
        // Drains the toasts from init so later lists hold only this test's own.
        driver.newToasts();
    }

    /** Lets HTTP work and posted tasks run until the condition holds (or about a minute passes). */
    private void until(BooleanSupplier done) throws Exception {
        driver.settleUntil(done);
    }

    private Intent opened() throws Exception {
        until(() -> driver.externalIntent != null);
        Intent intent = driver.externalIntent;
        // Cleared so the next opened call waits for a fresh intent rather than returning this one.
        driver.externalIntent = null;
        assertNotNull("something opened", intent);
        return intent;
    }

    private List<String> toasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Counts the toasts shown so far, then waits until one more appears.
        int before = shadowOf(app).getShownToasts().size();
        until(() -> shadowOf(app).getShownToasts().size() > before);
        return driver.newToasts();
    }

    private long fetches() {
        // Only GETs of pageTurn with a query string count as fetches.
        return driver.server.requests().stream().filter(r -> r.startsWith("GET /" + PAGE_TURN + "?")).count();
    }

    private static void assertView(Intent intent, String uri) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void pageDetailFetchesLinksOnceThenOpensAppOrWebLink() throws Exception {
        init(Responses.with(PAGE_TURN, "{\"code\":1000,\"msg\":\"ok\",\"data\":{\"pageTurn\":["
                + "{\"pageId\":1,\"kbLink\":\"\",\"h5Link\":\"https://www.portal.example/detail\"},"
                + "{\"pageId\":2,\"kbLink\":\"hykb://forum\",\"h5Link\":\"https://www.portal.example/forum\"}],"
                + "\"qqKey\":\"" + QQ_KEY + "\"}}"));

        // A group join's fetch brings links too: they are kept and the group opens.
        HykbAuxSDK.joinQQGroup();
        assertEquals(QQ_KEY, opened().getDataString());
        HykbAuxSDK.openPageDetail(1);
        assertView(opened(), "https://www.portal.example/detail");
        // The join's fetch also stored the page links, so page 1 opened without a second request.
        assertEquals(1, fetches());
        assertTrue(driver.server.requests().get(driver.server.requests().size() - 1).contains("gameId=test-game"));

        HykbAuxSDK.openPageDetail(2);
        assertView(opened(), "https://www.portal.example/forum");
        // Page 1 has an empty app link and always opens its web link. Page 2 opens its web link
        // until client version 244 is installed, and its app link after that.
        Client.install(244);
        HykbAuxSDK.openPageDetail(2);
        assertView(opened(), "hykb://forum");

        // Page 7 is not in the list, so the call shows a toast, starts no intent and still makes
        // no new fetch.
        HykbAuxSDK.openPageDetail(7);
        assertEquals(Collections.singletonList("游戏未配置"), toasts());
        assertNull(driver.externalIntent);
        assertEquals("links are fetched once", 1, fetches());
    }

    @Test
    public void qqGroupFetchesKeyThenOpensItOrTheWebPage() throws Exception {
        File responses = Responses.with(PAGE_TURN,
                "{\"code\":1000,\"msg\":\"ok\",\"data\":{\"pageTurn\":[],\"qqKey\":\"" + QQ_KEY + "\"}}");
        init(responses);

        HykbAuxSDK.joinQQGroup();
        Intent qq = opened();
        assertEquals(QQ_KEY, qq.getDataString());
        assertTrue((qq.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(1, fetches());

        HykbAuxSDK.joinQQGroup();
        assertEquals(QQ_KEY, opened().getDataString());
        assertEquals("a known key is not fetched again", 1, fetches());

        // No app takes the QQ link, only a browser the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://im.qq.com/index"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser.example";
        browser.activityInfo.name = "Browser";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(web, browser);
        HykbAuxSDK.joinQQGroup();
        assertView(opened(), "https://im.qq.com/index");
    }

    @Test
    public void failedFetchToastsNetworkErrorOrServerMessage() throws Exception {
        // There is no body for pageTurn, so the first fetch fails and toasts a network error.
        File responses = Responses.with(PAGE_TURN, null);
        init(responses);
        File pageTurn = new File(responses, PAGE_TURN + ".json");

        HykbAuxSDK.openPageDetail(1);
        assertEquals(Collections.singletonList("网络异常"), toasts());

        // A non-1000 answer toasts the server's msg.
        Files.write(pageTurn.toPath(), "{\"code\":2001,\"msg\":\"游戏不存在\"}".getBytes(StandardCharsets.UTF_8));
        HykbAuxSDK.joinQQGroup();
        assertEquals(Collections.singletonList("游戏不存在"), toasts());

        Files.write(pageTurn.toPath(), "{\"code\":1000,\"msg\":\"ok\",\"data\":{\"pageTurn\":[],\"qqKey\":\"\"}}"
                .getBytes(StandardCharsets.UTF_8));
        // A successful answer with no pages leaves page 1 missing, so the call toasts that the
        // game has nothing configured.
        HykbAuxSDK.openPageDetail(1);
        assertEquals(Collections.singletonList("游戏未配置"), toasts());
        assertNull(driver.externalIntent);
        // Both failures left nothing kept, so each call fetched, three in all.
        assertEquals("a failed fetch is tried again", 3, fetches());
    }
}
