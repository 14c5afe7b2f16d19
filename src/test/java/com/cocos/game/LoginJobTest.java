/*
 * Runs the login bridge end to end against an ExampleDriver whose server answers from response
 * files. start releases HykbLogin first, so no user or init state carries over between tests.
 * clientLogin calls loginSdk, waits until the driver sees an external intent and a launched
 * activity other than AppActivity, and answers request 100 with the user extras. logs() gathers
 * CocosJs and TAG lines into one list, so later waits and asserts see every line so far.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.m3839.sdk.login.HykbLogin;

import example.ExampleDriver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Responses;

/** Init, login through the client app, the user getters and logout, from the bridge. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private static final String SUCCESS = "CocosJs: window.loginSdkCallback('success')";
    private static final String FAIL = "CocosJs: window.loginSdkCallback('fail')";
    /**
     * The stored platform login set to empty is the sign that a logout reached the game.
     */
    private static final String LOGGED_OUT = "CocosJs: window.localstorageSetSdkCallback('tmgp_platformLogin|')";

    private ExampleDriver driver;
    private File responses;
    /**
     * Kept across waits because each driver.newLogs call drains the driver's buffer.
     */
    private final List<String> logs = new ArrayList<>();

    private void start(String... responses) throws Exception {
        HykbLogin.releaseSDK();
        this.responses = Responses.with(responses);
        driver = new ExampleDriver(this.responses);
        AppActivity.enableLog = true;
        driver.activities.add(Robolectric.buildActivity(AppActivity.class).setup().get());
    }

    @After
    public void tearDown() {
        AppActivity.enableLog = false;
        if (driver != null) {
            driver.stop();
        }
    }

    private List<String> logs() {
        logs.addAll(driver.newLogs("CocosJs", AppActivity.TAG));
        return logs;
    }

    private void until(BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out; logs: " + logs, driver.settleUntil(done));
    }

    private void clientLogin(String uid, String nick) throws InterruptedException {
        AppActivity.loginSdk("");
        until(() -> driver.externalIntent != null && driver.lastActivity() != null
                && driver.lastActivity().getClass() != AppActivity.class);
        driver.answer(100, new Intent().putExtra("user_info_sdk_id", uid).putExtra("user_info_sdk_nick", nick)
                .putExtra("user_info_sdk_type", "bbs").putExtra("user_info_sdk_token", "t-" + uid));
        // Cleared so that the next clientLogin waits for a new launch.
        driver.externalIntent = null;
    }

    @Test
    public void logsInShowsAgeTipAnswersGettersAndLogsOut() throws Exception {
        start();
        AppActivity.initSdk("");
        until(() -> logs().contains("CocosJs: window.loginAutoSdkCallback('')"));

        clientLogin("10001", "玩家一");
        // The age tip shows 20 years, from the user's extra info, and login completes only once it
        // is confirmed.
        until(() -> driver.dialogText().contains("你的年龄：20岁"));
        driver.click("confirm_txt");
        until(() -> logs().contains(SUCCESS));
        // A successful login stores the platform login as hykb for the game.
        assertTrue(logs.contains("CocosJs: window.localstorageSetSdkCallback('tmgp_platformLogin|hykb')"));
        assertTrue(driver.lastActivity().isFinishing());
        assertEquals("success", AppActivity.loginStateSdk(""));
        assertEquals("玩家一", AppActivity.getUserNameSdk(""));
        assertEquals("10001", AppActivity.getUserOpenIdSdk(""));
        // The open id and the union id are both the user id, 10001.
        assertEquals("10001", AppActivity.getUserUnionIdSdk(""));

        AppActivity.logoutSdk("");
        until(() -> logs().contains(LOGGED_OUT));
        assertNull(HykbLogin.getUser());
        assertEquals("fail", AppActivity.loginStateSdk(""));
        assertEquals("", AppActivity.getUserNameSdk(""));
        assertEquals("", AppActivity.getUserOpenIdSdk(""));
    }

    @Test
    public void failuresTellTheGameAndCode1102LogsOut() throws Exception {
        // Init answers 1001 and the grant answers 1102, so both paths fail.
        start("game/init", "{\"code\":1001,\"msg\":\"游戏不存在\"}", "user/grant", "{\"code\":1102,\"msg\":\"账号已冻结\"}");
        AppActivity.initSdk("");
        until(() -> logs().contains("JtysActivity: HykbLogin.init onFailed code:1001,message:游戏不存在"));
        AppActivity.loginSdk("");
        until(() -> logs().contains(FAIL));
        // A login attempted after a failed init toasts code 2, sends no grant request (the failed
        // init is the only request) and never gets loginAutoSdkCallback.
        assertEquals(List.of("登录失败：code:2"), driver.newToasts());
        assertEquals(1, driver.server.requests().size());
        assertFalse(logs.contains("CocosJs: window.loginAutoSdkCallback('')"));

        // The server answers from this file, so rewriting it makes the next initSdk succeed.
        Files.write(new File(responses, "game/init.json").toPath(), "{\"code\":1000}".getBytes());
        AppActivity.initSdk("");
        until(() -> logs().contains("CocosJs: window.loginAutoSdkCallback('')"));
        logs.clear();
        clientLogin("10001", "玩家一");
        until(() -> logs().contains(FAIL));
        // The grant's 1102 shows as a failure toast and also logs the user out.
        assertEquals(List.of("登录失败：code:1102"), driver.newToasts());
        assertTrue(logs.contains(LOGGED_OUT));
    }

    @Test
    public void secondUserIsASwitchThatLogsOut() throws Exception {
        start();
        AppActivity.initSdk("");
        until(() -> logs().contains("CocosJs: window.loginAutoSdkCallback('')"));
        clientLogin("10001", "玩家一");
        until(() -> driver.dialog() != null);
        driver.click("confirm_txt");
        until(() -> logs().contains(SUCCESS));

        driver.newToasts();
        // A different second user goes down the switch-user path: the game is told fail, the user
        // is logged out, and no toast is shown.
        clientLogin("10002", "玩家二");
        until(() -> driver.dialog() != null);
        driver.click("confirm_txt");
        until(() -> logs().contains(FAIL));
        assertTrue(logs.contains("JtysActivity: HykbLogin.setUserListener 切换账号成功 user = HykbUser{userId=10002, nick=玩家二}"));
        assertTrue(logs.contains(LOGGED_OUT));
        assertTrue(driver.newToasts().isEmpty());
        assertNull(HykbLogin.getUser());
        assertEquals("fail", AppActivity.loginStateSdk(""));
    }
}
