/*
 * Drives AppActivity's static bridge methods through GameHost.call against an ExampleDriver backed
 * by examples/server, and checks what reaches the game as CocosJs callback lines, TAG log lines,
 * toasts and dialogs. setUp starts each test logged out, with empty log and toast buffers. logIn
 * walks init, the client-app login and the age dialog, so later calls see user 10001. settle and
 * settleUntil let queued work and HTTP answers finish before any assertion. Static AppActivity
 * fields are reset between tests: archiveFileId in tearDown, and the ad fields by reflection in
 * freshAds.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import com.m3839.sdk.billboard.HykbBillboard;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.single.UnionFcmParam;
import com.m3839.sdk.single.UnionFcmSDK;
import com.m3839.sdk.single.UnionV2FcmListener;

import example.ExampleDriver;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The lifecycle, compliance, announcements, cloud saves, analytics, reward ads and utilities,
 * started from AppActivity's bridge methods as the game's scripts call them.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest {
    /**
     * Prefix carried by every line AppActivity logs under its TAG; strip removes it before lines
     * are compared.
     */
    private static final String LOG = "JtysActivity: ";
    /**
     * A complete reward-ad request; the ad init test also sends one without these keys to get the
     * 信息有误 log.
     */
    private static final String AD =
            "{\"codeId\":\"c1\",\"rewardName\":\"gold\",\"purchaseId\":\"p1\",\"purchaseNum\":\"1\"}";
    private ExampleDriver driver;

    @Before
    public void setUp() throws Exception {
        // Without enableLog, AppActivity writes none of the TAG lines these tests compare.
        AppActivity.enableLog = true;
        driver = new ExampleDriver(new File("examples/server"));
        driver.activities.add(Robolectric.buildActivity(AppActivity.class).setup().get());
        // Logging out, settling and then forgetting leaves no user and empty buffers, whatever an
        // earlier test left behind.
        call("logoutSdk", "");
        settle();
        forget();
    }

    @After
    public void tearDown() {
        // The cloud tests set this static to 7001 or 7002 to get their own archive, so it goes
        // back to 1 for the tests that follow.
        AppActivity.archiveFileId = 1;
        driver.stop();
    }

    @Test
    public void lifecycleIsForwardedAndRootDestroyReleasesSdks() throws Exception {
        logIn();
        ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity a = c.get();
        Bundle state = new Bundle();
        // One pass through pause, save, stop, restart, restore and resume; the expected list shows
        // SDKWrapper getting each step in this order, after the init, onStart and onResume that
        // setup caused.
        c.pause().saveInstanceState(state).stop().restart().restoreInstanceState(state).resume();
        c.newIntent(new Intent());
        Configuration turned = new Configuration(a.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(turned);
        a.onLowMemory();
        Intent out = new Intent("example.PICK");
        a.startActivityForResult(out, 7);
        // RESULT_OK is -1, which is why the forwarded line reads resultCode=-1 for request 7.
        shadowOf(a).receiveResult(out, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("init", "onStart", "onResume", "onPause", "onSaveInstanceState", "onStop",
                "onRestart", "onStart", "onRestoreInstanceState", "onResume", "onNewIntent", "onConfigurationChanged",
                "onLowMemory", "onActivityResult requestCode=7 resultCode=-1"),
                strip(driver.newLogs("SDKWrapper"), "SDKWrapper: "));

        // When a destroyed activity is not the task root, the SDKs are not released: the user
        // stays logged in and only onPause and onStop are forwarded, with no onDestroy.
        shadowOf(a).setIsTaskRoot(false);
        c.pause().stop().destroy();
        assertNotNull(HykbLogin.getUser());
        assertEquals(Arrays.asList("SDKWrapper: onPause", "SDKWrapper: onStop"), driver.newLogs("SDKWrapper"));

        // This activity stays the task root, so destroying it releases the anti-addiction module
        // and logs the user out; the last two lines pin the order, release before onDestroy.
        ActivityController<AppActivity> root = Robolectric.buildActivity(AppActivity.class).setup();
        root.get().onBackPressed();
        root.pause().stop().destroy();
        assertNull(HykbLogin.getUser());
        List<String> logs = driver.newLogs("SDKWrapper", "UnionFcmSDK");
        assertTrue(logs.toString(), logs.contains("SDKWrapper: onBackPressed"));
        assertEquals(Arrays.asList("UnionFcmSDK: releaseSDK", "SDKWrapper: onDestroy"),
                logs.subList(logs.size() - 2, logs.size()));
    }

    @Test
    public void complianceSucceedsForTheLoggedInUser() throws Exception {
        logIn();
        // Being logged in is not enough: the state reads fail until complianceSdk has run.
        assertEquals("fail", call("complianceStateSdk", ""));
        // complianceSdk returns ok at once; its result reaches the game later through
        // complianceSdkCallback, so the test settles before checking.
        assertEquals("ok", call("complianceSdk", ""));
        settle();
        assertEquals(Arrays.asList("CocosJs: window.logSdkCallback('登录成功 10001 开始合规')",
                "CocosJs: window.complianceSdkCallback('success')"), driver.newLogs("CocosJs"));
        assertEquals("success", call("complianceStateSdk", ""));
    }

    /** The anti-addiction module answering a failure code, as the stand-in never does for a logged-in user. */
    @Implements(UnionFcmSDK.class)
    public static class FailingFcm {
        /**
         * Static so each loop pass can set the code before complianceSdk runs.
         */
        static int code;

        @Implementation
        protected static void init(Activity activity, UnionFcmParam param, UnionV2FcmListener listener) {
            // Reports the failure to the listener straight away, without using the activity or the
            // param.
            listener.onFailed(code, "防沉迷校验失败");
        }
    }

    /**
     * instrumentedPackages makes Robolectric instrument com.m3839.sdk.single, so the shadow can
     * replace the static init.
     */
    @Test
    @Config(shadows = FailingFcm.class, instrumentedPackages = "com.m3839.sdk.single")
    public void complianceFailureLogsOutOnlyOn2005And1102() throws Exception {
        // Codes 2005 and 1102 each log the user out: the stored login is cleared, loginSdkCallback
        // gets fail, getUser turns null and the compliance state stays fail.
        for (int code : new int[] {2005, 1102}) {
            logIn();
            FailingFcm.code = code;
            call("complianceSdk", "");
            settle();
            assertEquals(Arrays.asList("CocosJs: window.logSdkCallback('登录成功 10001 开始合规')",
                    "CocosJs: window.localstorageSetSdkCallback('tmgp_platformLogin|')",
                    "CocosJs: window.loginSdkCallback('fail')",
                    "CocosJs: window.complianceSdkCallback('fail')"), driver.newLogs("CocosJs"));
            assertNull(HykbLogin.getUser());
            assertEquals("fail", call("complianceStateSdk", ""));
        }

        // Any other code, 3001 here, only reports the compliance failure and leaves the user
        // logged in.
        logIn();
        FailingFcm.code = 3001;
        call("complianceSdk", "");
        settle();
        assertEquals(Arrays.asList("CocosJs: window.logSdkCallback('登录成功 10001 开始合规')",
                "CocosJs: window.complianceSdkCallback('fail')"), driver.newLogs("CocosJs"));
        assertNotNull(HykbLogin.getUser());
    }

    @Test
    public void announcementsOpenAfterInitAndReportClose() throws Exception {
        // A fresh process: the panel module has not been initialised yet.
        Field initialized = HykbBillboard.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // The flag is static, so it is cleared directly to model a process where initSdk has not
        // run yet.
        initialized.setBoolean(null, false);

        // Before init the call still returns an empty string, but it opens no dialog and logs
        // failure code 2.
        assertEquals("", call("openGonggaoSdk", ""));
        settle();
        assertNull(driver.dialog());
        assertEquals(Arrays.asList(LOG + "公告面板打开失败 -- code：2, message: 公告未初始化"),
                driver.newLogs(AppActivity.TAG));

        // initSdk also initialises the announcement module, which lets the next openGonggaoSdk
        // show its panel.
        call("initSdk", "");
        settle();
        assertTrue(driver.newLogs(AppActivity.TAG).contains(LOG + "公告初始化成功"));
        call("openGonggaoSdk", "");
        settle();
        assertTrue(driver.dialogText(), driver.dialogText().contains("暂无公告"));
        // button1 is the dialog's positive button; clicking it closes the panel and logs 公告已关闭.
        driver.click("android:id/button1");
        settle();
        assertNull(driver.dialog());
        assertEquals(Arrays.asList(LOG + "公告已关闭"), driver.newLogs(AppActivity.TAG));
    }

    @Test
    public void cloudUploadsOnlyANewerNonZeroLocalTime() throws Exception {
        AppActivity.archiveFileId = 7001;
        // initCloudSdk returns ok and keeps its argument as the archive path.
        assertEquals("ok", call("initCloudSdk", "/data/save"));
        assertEquals("/data/save", AppActivity.archiveFilePath);
        call("listCloudSdk", "");

        // A save whose onlineGameTime is 0 counts as empty and is refused with a toast.
        assertEquals(Arrays.asList("空存档无法上传。"), toasts("updateCloudSdk", "{\"onlineGameTime\":\"0\"}"));
        // An onlineGameTime of 120.7 uploads, and archiveExtraTime then holds the whole seconds,
        // 120.
        assertEquals(Arrays.asList("存档成功"),
                toasts("updateCloudSdk", "{\"onlineGameTime\":\"120.7\",\"gold\":5}"));
        assertEquals(120, AppActivity.archiveExtraTime);
        // 120.2 is not newer than the stored save, so the upload is refused and the cloud keeps
        // the gold 5 save.
        assertEquals(Arrays.asList("无法上传，云端存档已是最新。"),
                toasts("updateCloudSdk", "{\"onlineGameTime\":\"120.2\",\"gold\":6}"));

        // What the cloud holds: the newer save, titled with its whole seconds.
        call("logoutSdk", "");
        // After logout, listing again still gives 120, so the value is read back from the cloud
        // listing rather than kept only from the upload.
        call("listCloudSdk", "");
        assertEquals(120, AppActivity.archiveExtraTime);
        // A local time of 0 is older than the cloud's 120, so the cloud content comes back
        // unchanged, escaped inside the callback; the logout before it adds the localstorageSet
        // line.
        call("downCloudSdk", "{\"onlineGameTime\":\"0\"}");
        settle();
        assertEquals(Arrays.asList("CocosJs: window.localstorageSetSdkCallback('tmgp_platformLogin|')",
                "CocosJs: window.cloudDownSdkCallback('{\\\"onlineGameTime\\\":\\\"120.7\\\",\\\"gold\\\":5}')"),
                driver.newLogs("CocosJs"));
        assertEquals("ok", call("delCloudSdk", ""));
    }

    @Test
    public void cloudDownloadsOnlyANewerArchiveWithItsContentEscaped() throws Exception {
        AppActivity.archiveFileId = 7002;
        call("listCloudSdk", "");
        // With nothing stored under archive 7002, the download stops with 云端无存档.
        assertEquals(Arrays.asList("云端无存档"), toasts("downCloudSdk", "{\"onlineGameTime\":\"5\"}"));

        // The saved text holds a newline, an apostrophe and two backslashes, so the download
        // callback must escape each kind.
        call("updateCloudSdk", "{\"onlineGameTime\":\"120\",\n\"name\":\"it's a \\\\ path\"}");
        call("logoutSdk", "");
        call("listCloudSdk", "");
        // The local 120.9 is newer than the cloud's 120, so the download is refused.
        assertEquals(Arrays.asList("无法下载，本地存档已是最新。"),
                toasts("downCloudSdk", "{\"onlineGameTime\":\"120.9\"}"));
        settle();
        // Drains the logs so that the next check sees only the download's callback.
        driver.newLogs();

        // The local 119.9 is older than the cloud's 120, so the archive is downloaded.
        assertEquals(Arrays.asList("取档成功"), toasts("downCloudSdk", "{\"onlineGameTime\":\"119.9\"}"));
        settle();
        // Inside the single-quoted argument each double quote becomes \", the newline becomes \n,
        // the apostrophe becomes \' and each backslash is doubled, so the script literal rebuilds
        // the saved text exactly.
        assertEquals(Arrays.asList("CocosJs: window.cloudDownSdkCallback("
                + "'{\\\"onlineGameTime\\\":\\\"120\\\",\\n\\\"name\\\":\\\"it\\'s a \\\\\\\\ path\\\"}')"),
                driver.newLogs("CocosJs"));
    }

    @Test
    public void analyticsReachTalkingDataWithTheirParameters() throws Exception {
        // Returns ok even with no user logged in; the TalkingData lines from before logIn are
        // dropped two lines below.
        assertEquals("ok", call("onLevelPassDispatch", "L0"));
        logIn();
        driver.newLogs("TalkingData");
        // Each pair is a bridge method name and the argument the script would pass.
        for (String[] c : new String[][] {{"openPopView", "shop"}, {"closePopView", "shop"},
                {"onDiyEvent", "lv-3-win"}, {"onLevelPassDispatch", "L1"}, {"onLevelBuildDispatch", "B1"},
                {"onAchievementUnlockDispatch", "A1"}, {"onGuideFinishedDispatch", "G1"}, {"adDispatch", "5-reward"}}) {
            assertEquals(c[0], "ok", call(c[0], c[1]));
        }
        List<String> logs = strip(driver.newLogs("TalkingData"), "TalkingData: ");
        // onPageEnd carries a measured duration, so it is taken out of slot 1 and matched by
        // pattern, and the rest are compared exactly.
        String pageEnd = logs.remove(1);
        assertTrue(pageEnd, pageEnd.matches("onPageEnd shop \\d+ ms"));
        // For example, onDiyEvent lv-3-win becomes event win with {lv=3}, and adDispatch 5-reward
        // becomes 广告 with reward 5 and the player id. Level, achievement and guide each log a
        // profile call for user 10001, then an event that maps the argument to itself; a building
        // logs only the event.
        assertEquals(Arrays.asList("onPageBegin shop", "onEvent win {lv=3}",
                "onLevelPass profile=10001 level=L1", "onEvent 关卡 {L1=L1}", "onEvent 建筑 {B1=B1}",
                "onAchievementUnlock profile=10001 achievement=A1", "onEvent 成就 {A1=A1}",
                "onGuideFinished profile=10001 guide=G1", "onEvent 引导 {G1=G1}",
                "onEvent 广告 {playerId=10001, reward=5}"), logs);
    }

    @Test
    public void rewardAdRewardsAndClosesThePurchaseAskedFor() throws Exception {
        freshAds();
        // Before the ad SDK is ready, showing an ad toasts 请稍等 and asks the script to cache the ad
        // for purchase p1.
        assertEquals(Arrays.asList("请稍等。"), toasts("adShowRewardAd", "p1"));
        settle();
        assertEquals(Arrays.asList("CocosJs: window.loadRewardVideoCachById('p1')"), driver.newLogs("CocosJs"));

        call("adDoInit", "{\"appId\":\"app1\",\"appName\":\"Game\"}");
        // After init, a load grants and closes the purchase p1 that the earlier show call
        // recorded.
        call("adLoadRewardAd", AD);
        settle();
        assertEquals(Arrays.asList("CocosJs: window.dispatchRewardById('p1')", "CocosJs: window.adCloseById('p1')"),
                driver.newLogs("CocosJs"));

        // The close clears the purchase: a later ad cannot grant it again.
        call("adLoadRewardAd", AD);
        settle();
        // Both callbacks now carry an empty purchase id.
        assertEquals(Arrays.asList("CocosJs: window.dispatchRewardById('')", "CocosJs: window.adCloseById('')"),
                driver.newLogs("CocosJs"));
    }

    @Test
    public void adInitIsRetriedAfterAFailureAndThenDoneOnce() throws Exception {
        freshAds();
        // Input that is not JSON is rejected with 信息有误 and leaves the ad SDK uninitialised.
        call("adDoInit", "not json");
        call("adShowRewardAd", "p1");
        call("adLoadRewardAd", AD);
        call("adLoadRewardAd", "{\"rewardName\":\"gold\"}");
        call("adDoInit", "{\"appId\":\"app1\",\"appName\":\"Game\"}");
        call("adDoInit", "{\"appId\":\"app2\",\"appName\":\"Other\"}");
        settle();
        List<String> logs = driver.newLogs(AppActivity.TAG, "CocosJs");
        // The cache request is taken out first, because its place among the TAG lines is not
        // fixed.
        assertTrue(logs.remove("CocosJs: window.loadRewardVideoCachById('p1')"));
        // The trace: an init attempt with no app id fails and the load then fails with 4001, and a
        // load without its keys is rejected. The first valid adDoInit then succeeds, and the
        // second, with another app, only logs that init is already done.
        assertEquals(Arrays.asList("ad adDoInit 信息有误！", "AD 开始初始化", "AD 初始化失败",
                "ad adLoadRewardAd " + AD, "ad 广告加载失败！errorCode = 4001 errorMsg = ad sdk not started",
                "ad adLoadRewardAd {\"rewardName\":\"gold\"}", "ad adLoadRewardAd 信息有误！",
                "AD 开始初始化", "AD 初始化成功", "AD 您已经初始化过了"),
                strip(logs, LOG));
    }

    @Test
    public void utilitiesCopyHashAndAnswer() throws Exception {
        call("copyToClipboard", "hello");
        settle();
        // The copy lands as the primary clip and shows 复制成功.
        ClipboardManager cm = (ClipboardManager) AppActivity.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Arrays.asList("复制成功"), driver.newToasts());

        // The flag picks upper-case or lower-case hex for the same MD5 digest of abc.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AppActivity.app.getMD5("abc", false));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", AppActivity.app.getMD5("abc", true));

        // These bridge calls return an empty string; the two leaderboard calls return ok.
        assertEquals("", call("exitGame", ""));
        assertEquals("", call("openPlatformMarket", "x"));
        assertEquals("ok", call("initLeaderboardSdk", ""));
        assertEquals("ok", call("updateLeaderboardSdk", "42"));

        // endGame returns with the exit queued behind the save; the exit itself is never run here.
        assertEquals("", call("endGame", ""));
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(Arrays.asList("CocosJs: window.saveGameDataSdkCallback('退出前存储')"), driver.newLogs("CocosJs"));
    }

    /** Logs in as a new user through the client app, as GameHost does. */
    private void logIn() throws Exception {
        call("initSdk", "");
        // initSdk ends by sending loginAutoSdkCallback with an empty argument, and a cold first
        // HTTP answer can arrive late, so login waits for that line.
        settleUntil(() -> driver.newLogs("CocosJs").contains("CocosJs: window.loginAutoSdkCallback('')"));
        call("loginSdk", "");
        settle();
        // The client app's answer to request 100, carrying the user fields as extras.
        driver.answer(100, new Intent().putExtra("user_info_sdk_id", "10001")
                .putExtra("user_info_sdk_nick", "玩家一").putExtra("user_info_sdk_type", "bbs")
                .putExtra("user_info_sdk_token", "example-token"));
        // Login finishes only after the age-tip dialog is confirmed through confirm_txt.
        settleUntil(() -> driver.dialog() != null);
        driver.click("confirm_txt");
        settle();
        assertEquals("10001", HykbLogin.getUser().getUserId());
        // Clears the login's own lines so the test sees only what follows.
        forget();
    }

    /** Calls a bridge method and returns the toasts it showed (they show at once on the test's main thread). */
    private List<String> toasts(String name, String arg) throws Exception {
        call(name, arg);
        return driver.newToasts();
    }

    private void settle() throws InterruptedException {
        driver.settle();
    }

    /** Settles until the condition holds: a cold first HTTP answer can come after the driver has gone quiet. */
    private void settleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // driver.settleUntil returns false when it gives up before the condition holds.
        if (!driver.settleUntil(done)) {
            throw new AssertionError("timed out");
        }
    }

    /** Forgets what was logged and toasted so far. */
    private void forget() {
        driver.newLogs();
        driver.newToasts();
    }

    /** The ad state of a fresh process: no app id read, not initialised. */
    private static void freshAds() throws Exception {
        set("adAppId", "");
        set("adAppName", "");
        set("adNextPurchaseId", "");
        set("adInit", false);
        set("adInitSuccess", false);
    }

    private static void set(String name, Object value) throws Exception {
        // The fields are static, so the set call uses a null target.
        Field f = AppActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Calls a static bridge method by name, as the game's scripts do. */
    private static Object call(String name, String arg) throws Exception {
        return GameHost.call(name, arg);
    }

    private static List<String> strip(List<String> lines, String prefix) {
        // Edits the list in place and returns it; each line is cut by the prefix's length without
        // checking that it starts with the prefix.
        lines.replaceAll(s -> s.substring(prefix.length()));
        return lines;
    }
}
