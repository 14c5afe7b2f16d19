/*
 * Runs the login job's branches through HykbLogin against an ExampleDriver whose response folder
 * each test builds with Responses.with and may rewrite mid-test with write. Listener callbacks
 * append lines to results, and next reads them one at a time with read as its cursor, so each
 * assert takes exactly one callback in order. login opens the SDK's login page and waits for its
 * intent to the client app; driver.answer then hands that page a result code and intent as the
 * client would. web instead drives the page's JS bridge when no client app can be reached.
 * requests filters the server's recorded POSTs by path and URL-decodes them.
 */
package com.m3839.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.login.listener.HykbV2InitListener;

import example.ExampleDriver;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Responses;

/** The branches of the login job, through HykbLogin as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ExampleDriver driver;
    private File responses;
    private Activity game;
    private final List<String> results = new ArrayList<>();
    /**
     * Index of the next unread entry in results; only next moves it.
     */
    private int read;

    private final HykbV2InitListener initListener = new HykbV2InitListener() {
        @Override
        public void onFailed(int code, String msg) {
            results.add("init failed " + code + " " + msg);
        }

        @Override
        public void onSucceed() {
            results.add("init ok");
        }
    };

    private final HykbUserListener userListener = new HykbUserListener() {
        @Override
        public void onLoginSucceed(HykbUser user) {
            results.add("succeed " + user.getUserId() + " " + user.getNick());
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            results.add("failed " + code + " " + msg);
        }

        @Override
        public void onSwitchUser(HykbUser user) {
            results.add("switch " + user.getUserId());
        }
    };

    private void start(String... bodies) throws Exception {
        // Releasing the SDK first keeps init state and a logged-in user from an earlier test out
        // of this one.
        HykbLogin.releaseSDK();
        responses = Responses.with(bodies);
        driver = new ExampleDriver(responses);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        driver.activities.add(game);
        HykbLogin.setUserListener(userListener);
    }

    @After
    public void tearDown() {
        if (driver != null) {
            driver.stop();
        }
    }

    private void until(BooleanSupplier done) throws InterruptedException {
        // The message carries results, so a timeout shows which callbacks did arrive.
        assertTrue("timed out; results: " + results, driver.settleUntil(done));
    }

    /** Waits for the next result of the listeners not yet read and returns it. */
    private String next() throws InterruptedException {
        // Blocks until results is longer than read, e.g. with read 2 and three results it returns
        // results[2] and read becomes 3.
        until(() -> results.size() > read);
        return results.get(read++);
    }

    private void init() throws Exception {
        HykbLogin.init(game, "g1", 1, initListener);
        // Tests that expect init to fail call HykbLogin.init directly instead.
        assertEquals("init ok", next());
    }

    /** Starts a login and waits until the SDK's login page asks the client app. */
    private LoginActivity login() throws InterruptedException {
        // Clearing the intent first makes the wait see this login's request to the client, not one
        // left from before.
        driver.externalIntent = null;
        HykbLogin.login(game);
        until(() -> driver.externalIntent != null);
        assertEquals(LoginActivity.CLIENT_LOGIN_ACTION, driver.externalIntent.getAction());
        // The newest activity is the login page the SDK opened for this login.
        return (LoginActivity) driver.lastActivity();
    }

    private static Intent client(String uid, String nick) {
        // Extras as the client app returns them; the token is "t-" plus the uid, and a null nick
        // gives data the SDK rejects.
        return new Intent().putExtra("user_info_sdk_id", uid).putExtra("user_info_sdk_nick", nick)
                .putExtra("user_info_sdk_type", "bbs").putExtra("user_info_sdk_token", "t-" + uid);
    }

    private void write(String api, String body) throws Exception {
        File file = new File(responses, api + ".json");
        // Files.delete throws when the file is already gone, unlike the deleteIfExists in
        // Responses.with, so null is only passed for a response still present.
        if (body == null) {
            Files.delete(file.toPath());
        } else {
            Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private List<String> requests(String path) {
        // The filter keeps requests starting with "POST /" and the path; decoding turns
        // percent-encoded form values back into text such as action=用户校验.
        return driver.server.requests().stream().filter(r -> r.startsWith("POST /" + path))
                .map(r -> URLDecoder.decode(r, StandardCharsets.UTF_8)).collect(Collectors.toList());
    }

    @Test
    public void initFailureLeavesLoginRefused() throws Exception {
        start("game/init", "{\"code\":1001,\"msg\":\"游戏不存在\"}");
        HykbLogin.init(game, "g1", 1, initListener);
        assertEquals("init failed 1001 游戏不存在", next());
        // With the init response removed the server answers 404, which reaches the listener as
        // -4001 HTTP 404.
        write("game/init", null);
        HykbLogin.init(game, "g1", 1, initListener);
        assertEquals("init failed -4001 HTTP 404", next());

        HykbLogin.login(game);
        // Login after a failed init is refused with code 2 and opens no page.
        assertEquals("failed 2 SDK未初始化", next());
        driver.settle();
        assertEquals(1, driver.activities.size());
        // Two requests, one per init; the refused login sent none.
        assertEquals(2, driver.server.requests().size());
    }

    @Test
    public void badClientResultsFailWithoutGrant() throws Exception {
        start();
        init();
        login();
        // Result code 100 with no nick fails as bad data and sends one log report.
        driver.answer(100, client("10001", null));
        assertEquals("failed 2101 登录数据异常", next());
        until(() -> requests("log/report").size() == 1);
        assertTrue(requests("log/report").get(0), requests("log/report").get(0).contains("action=快爆app授权失败"));

        LoginActivity page = login();
        // Result code 0 with no data counts as a cancel, and the page finishes.
        driver.answer(0, null);
        assertEquals("failed 2100 取消登录", next());
        assertTrue(page.isFinishing());

        login();
        // Any other code fails with that code and the client's failmsg as message.
        driver.answer(2002, new Intent().putExtra("user_info_sdk_failmsg", "客户端授权失败"));
        assertEquals("failed 2002 客户端授权失败", next());
        until(() -> requests("log/report").size() == 2);
        // None of the three client answers reached user/grant.
        assertTrue(requests("user/grant").isEmpty());
    }

    @Test
    public void grantBannedRobbedAndOtherCodes() throws Exception {
        // Grant code 2002 shows a dialog whose text comes from data.content; its cancel reports
        // 20003.
        start("user/grant", "{\"code\":2002,\"msg\":\"封禁\",\"data\":{\"content\":\"账号已被封禁\"}}");
        init();
        login();
        driver.answer(100, client("10001", "玩家一"));
        until(() -> driver.dialog() != null);
        assertEquals("[content_txt] 账号已被封禁\n[cancel_txt] 退出\n[confirm_txt] 切换账号", driver.dialogText());
        driver.click("cancel_txt");
        assertEquals("failed 20003 账号已被封禁", next());

        // Code 2003 has no data, so the dialog shows msg; its confirm reports 20004 and starts a
        // new login page.
        write("user/grant", "{\"code\":2003,\"msg\":\"账号已在别处登录\"}");
        LoginActivity page = login();
        driver.answer(100, client("10001", "玩家一"));
        until(() -> driver.dialog() != null);
        assertEquals("[content_txt] 账号已在别处登录\n[cancel_txt] 退出\n[confirm_txt] 重新登录", driver.dialogText());
        driver.externalIntent = null;
        driver.click("confirm_txt");
        assertEquals("failed 20004 账号已在别处登录", next());
        // "重新登录" starts a new login page, which asks the client app again
        until(() -> driver.externalIntent != null && driver.lastActivity() != page);

        // The new page is answered after the response changed, so code 1102 goes to the listener
        // as sent, with no dialog, and is reported with the code and the server's address.
        write("user/grant", "{\"code\":1102,\"msg\":\"账号已冻结\"}");
        driver.answer(100, client("10001", "玩家一"));
        assertEquals("failed 1102 账号已冻结", next());
        until(() -> requests("log/report").size() == 1);
        String report = requests("log/report").get(0);
        assertTrue(report, report.contains("action=用户校验") && report.contains("errorCode=1102")
                && report.contains("requestUrl=" + driver.server.address()));
        // Three grant requests, one per answered page; none of them left a user stored.
        assertEquals(3, requests("user/grant").size());
        assertEquals(null, HykbLogin.getUser());
    }

    @Test
    public void networkErrorReplaysTheCachedGrantOnlyForTheSameUser() throws Exception {
        start();
        init();
        login();
        driver.answer(100, client("10001", "玩家一"));
        // A successful grant shows a dialog first, and only its confirm delivers onLoginSucceed.
        until(() -> driver.dialog() != null);
        driver.click("confirm_txt");
        assertEquals("succeed 10001 玩家一", next());

        // With user/grant removed, the same user 10001 still succeeds from the cached grant.
        write("user/grant", null);
        login();
        driver.answer(100, client("10001", "玩家一"));
        until(() -> driver.dialog() != null);
        driver.click("confirm_txt");
        assertEquals("succeed 10001 玩家一", next());

        login();
        // A different user gets the 404 as -4001, and the stored user stays 10001.
        driver.answer(100, client("10002", "玩家二"));
        assertEquals("failed -4001 HTTP 404", next());
        assertEquals("10001", HykbLogin.getUser().getUserId());
    }

    @Test
    public void tokenAndUserInfoFailures() throws Exception {
        // One call replaces two responses: the token check and user/info.
        start("kuaibao/android/devsdk.php", "{\"code\":101,\"msg\":\"令牌失败\"}",
                "user/info", "{\"code\":1001,\"msg\":\"无信息\"}");
        init();
        login();
        driver.answer(100, client("10001", "玩家一"));
        // a token code other than 100 does not stop the login; a failed user/info skips the age tip
        assertEquals("succeed 10001 玩家一", next());
        assertEquals(null, driver.dialog());
        assertEquals(1, requests("user/info").size());

        // Without the token response the login fails on its 404 before asking user/info, so that
        // count stays 1.
        write("kuaibao/android/devsdk.php", null);
        login();
        driver.answer(100, client("10001", "玩家一"));
        assertEquals("failed -4001 HTTP 404", next());
        assertEquals(1, requests("user/info").size());
    }

    @Test
    public void webLoginWhenTheClientIsMissing() throws Exception {
        start();
        init();
        // With checkActivities on, Robolectric refuses to start an activity that nothing resolves,
        // so the login page cannot reach the client app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String json = "{\"userId\":\"20001\",\"nick\":\"网页用户\",\"token\":\"t\",\"loginType\":\"web\"}";

        // Result code 100 with a user JSON shows the dialog whose confirm completes the login.
        web().onLoginResult(json, 100, "");
        until(() -> driver.dialog() != null);
        driver.click("confirm_txt");
        assertEquals("succeed 20001 网页用户", next());

        web().onLoginResult("", 3001, "网页登录失败");
        // A failed web login reports its code with an empty message, not the text passed to the
        // bridge.
        assertEquals("failed 3001 ", next());

        web();
        // Going back from the web page cancels the login with 2100.
        driver.lastActivity().onBackPressed();
        assertEquals("failed 2100 取消登录", next());
    }

    /** Starts a login with no client app and returns the login page's JS bridge. */
    private LoginActivity.WebLoginBridge web() throws InterruptedException {
        // Counting pages before the login lets the wait notice the new login page.
        int pages = driver.activities.size();
        HykbLogin.login(game);
        until(() -> driver.activities.size() > pages);
        ViewGroup content = driver.lastActivity().findViewById(android.R.id.content);
        // The login page's WebView is the first child of its content view.
        WebView web = (WebView) content.getChildAt(0);
        assertEquals(LoginActivity.WEB_LOGIN_URL, shadowOf(web).getLastLoadedUrl());
        return (LoginActivity.WebLoginBridge) shadowOf(web).getJavascriptInterface(LoginActivity.JS_BRIDGE_NAME);
    }
}
