/*
 * Drives the SDK's startup through HykbAuxSDK.init against an ExampleDriver that serves JSON
 * response files, then checks what reaches the init listener, which config requests the server
 * recorded and which dialogs show. Each test calls start first, which builds the driver and a game
 * activity registered with it. init then hands that activity to the SDK with a listener that
 * appends "code msg" to results. Callbacks only arrive as the driver settles the main looper, so
 * every check waits through await or settle first. The @After stop shuts the driver down, and a
 * test that calls start again must stop the old driver before it.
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
import android.content.res.AssetManager;

import com.m3839.sdk.auxs.listener.HykbAuxInitListener;
import com.m3839.sdk.auxs.listener.HykbV2AuxInitListener;
import com.m3839.sdk.common.util.AppUtils;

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
import org.robolectric.RuntimeEnvironment;

import testsupport.Client;
import testsupport.Responses;

/** HykbAuxSDK.init through StartupFlow, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartupFlowTest {

    /**
     * The config API's path, used both as the response file name (plus ".json") and as the request
     * prefix that configRequests counts.
     */
    private static final String CONFIG = "game/forceSdk/config";

    /**
     * Keeps Robolectric's default assets, where the SDK finds its ini file; BareGameActivity is
     * the same game without it.
     */
    public static class GameActivity extends Activity {
    }

    /** A game whose assets lack hykb_auxs.ini. */
    public static class BareGameActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            try {
                // An AssetManager made this way has no asset paths added, so the ini file the SDK
                // looks up is not in it.
                return AssetManager.class.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // getAssets cannot throw a checked exception, so the reflective failure is wrapped
                // as unchecked.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * One entry per listener callback, in arrival order; tests compare its toString, e.g. "[10000
     * 初始化流程结束]".
     */
    private final List<String> results = new ArrayList<>();
    private ExampleDriver driver;
    private Activity game;

    /**
     * Sets the driver and game fields that init, await, configRequests and stop read, so it must
     * run before them; the driver has to exist before the game joins its activity list.
     */
    private void start(File responses) throws Exception {
        driver = new ExampleDriver(responses);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        driver.activities.add(game);
    }

    private void init() {
        // The cast gives the lambda the single-method HykbAuxInitListener as its target, so this
        // overload of init reports (code, msg).
        HykbAuxSDK.init(game, "test-game", 1, (HykbAuxInitListener) (code, msg) -> results.add(code + " " + msg));
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // settleUntil gives false when the condition is not met in time; the assert turns that
        // into a "timed out" failure rather than letting later asserts check an unfinished flow.
        assertTrue("timed out", driver.settleUntil(done));
    }

    private int configRequests() {
        // Counts only GET requests to the config path that carry a query, e.g. "GET
        // /game/forceSdk/config?gameId=test-game..." counts, while requests to any other API do
        // not.
        return (int) driver.server.requests().stream().filter(r -> r.startsWith("GET /" + CONFIG + "?")).count();
    }

    @After
    public void stop() {
        // driver is still null when a test fails before calling start.
        if (driver != null) {
            driver.stop();
        }
    }

    @Test
    public void initWithoutForcedUpdateStoresTheConfigAndEndsWith10000() throws Exception {
        start(new File("examples/server"));
        // The AuxManager instance outlives single tests in the same JVM; clearing these fields
        // makes the asserts below read what this init stored.
        AuxManager sdk = AuxManager.InstanceHolder.INSTANCE;
        sdk.activationUiInfo = null;
        sdk.giftUiInfo = null;
        sdk.pageInfos = null;
        sdk.commentInfo = null;

        init();
        await(() -> !results.isEmpty());

        assertEquals("[10000 初始化流程结束]", results.toString());
        // Exactly one config request: a response that parses leads to no retry.
        assertEquals(1, configRequests());
        // The first request the server recorded carries the game id passed to init.
        assertTrue(driver.server.requests().get(0).contains("gameId=test-game"));
        assertNull(driver.dialog());
        assertTrue(sdk.initialized);
        assertEquals(1, sdk.activationConfig.status);
        assertEquals("激活游戏", HykbAuxSDK.getActivationUiInfo().getTitle());
        assertEquals("激活", HykbAuxSDK.getActivationUiInfo().getButtonText());
        assertEquals("礼包兑换", HykbAuxSDK.getGiftUiInfo().getTitle());
        assertEquals("请输入礼包码", HykbAuxSDK.getGiftUiInfo().getTip());
        assertEquals("游戏公告", sdk.pageInfos.get(1).title);
        assertEquals(2, sdk.commentInfo.pageId);
    }

    @Test
    public void v2ListenerSucceedsOnlyOn10000AndGetsOtherServerCodes() throws Exception {
        // Only the config body is replaced; code 2001 is neither success nor a network failure.
        start(Responses.with(CONFIG, "{\"code\":2001,\"msg\":\"游戏不存在\"}"));
        HykbV2AuxInitListener v2 = new HykbV2AuxInitListener() {
            @Override
            public void onSucceed() {
                results.add("succeed");
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add("failed " + code + " " + msg);
            }
        };

        HykbAuxSDK.init(game, "test-game", 1, v2);
        await(() -> !results.isEmpty());
        // The V2 listener gets the server's code and message as they were sent, and no dialog
        // opens.
        assertEquals("[failed 2001 游戏不存在]", results.toString());
        assertNull(driver.dialog());

        // The old driver is stopped before start builds a new one on the example files.
        driver.stop();
        start(new File("examples/server"));
        results.clear();
        HykbAuxSDK.init(game, "test-game", 1, v2);
        await(() -> !results.isEmpty());
        // The example config ends the flow with 10000, which the V2 listener reports as onSucceed
        // with no arguments.
        assertEquals("[succeed]", results.toString());
    }

    @Test
    public void forcedUpdateDialogOpensItsLinksAndCancelGoesOnToTheCheck() throws Exception {
        start(Responses.with(CONFIG, "{\"code\":1000,\"msg\":\"ok\",\"data\":{\"forceUpdate\":{\"forceCode\":1,"
                + "\"content\":\"发现新版本\",\"cancelText\":\"稍后\",\"confirmText\":\"去更新\","
                + "\"downloadUrl\":\"https://dl.example/game.apk\",\"webUrl\":\"https://web.example/game\"}}}"));
        init();
        // The flow pauses on the update dialog, so the wait is on the dialog, not on a result.
        await(() -> driver.dialog() != null);

        // dialogText lists each shown view as "[view id] text", which the contains checks below
        // match.
        String text = driver.dialogText();
        assertTrue(text, text.contains("[content_txt] 发现新版本"));
        assertTrue(text, text.contains("[cancel_txt] 稍后"));
        assertTrue(text, text.contains("[confirm_txt] 去更新"));

        // No client app: the web page.
        driver.click("confirm_txt");
        driver.settle();
        // The driver keeps the ACTION_VIEW intent the SDK started instead of leaving the app.
        assertEquals(Intent.ACTION_VIEW, driver.externalIntent.getAction());
        assertEquals("https://web.example/game", driver.externalIntent.getDataString());

        // With the client app: the download link.
        Client.install(1);
        driver.click("confirm_txt");
        driver.settle();
        assertEquals("https://dl.example/game.apk", driver.externalIntent.getDataString());
        // Neither confirm click ended the flow or closed the dialog: the listener has nothing yet.
        assertTrue(results.isEmpty());
        assertNotNull(driver.dialog());

        // Cancel closes the dialog and lets the startup check go on, ending with 10000.
        driver.click("cancel_txt");
        await(() -> !results.isEmpty());
        assertEquals("[10000 初始化流程结束]", results.toString());
        assertNull(driver.dialog());
    }

    @Test
    public void quickPlayOnlyGameShowsTheExitNoticeOutsideTheRuntime() throws Exception {
        // fastCheck 1 marks a game that may run only in the quick-play runtime.
        start(Responses.with(CONFIG, "{\"code\":1000,\"msg\":\"ok\",\"data\":{\"fastCheck\":1}}"));
        init();
        await(() -> driver.dialog() != null);

        String text = driver.dialogText();
        assertTrue(text, text.contains("[title_txt] 提示"));
        assertTrue(text, text.contains("该游戏目前仅支持在快爆快玩环境下运行"));
        assertTrue(text, text.contains("[confirm_txt] 退出游戏"));
        // The exit button closes the dialog and finishes the game, and the listener is never
        // called.
        driver.click("confirm_txt");
        driver.settle();
        assertNull(driver.dialog());
        assertTrue(game.isFinishing());
        assertTrue(results.isEmpty());

        // Inside the runtime (installed by a recent client) the flow goes on to the check.
        driver.stop();
        start(Responses.with(CONFIG, "{\"code\":1000,\"msg\":\"ok\",\"data\":{\"fastCheck\":1}}"));
        // Both conditions are set: a client version of at least QUICK_PLAY_MIN_VERSION_CODE, and
        // the client's package as the game's installer and initiating package.
        Client.install(AppUtils.QUICK_PLAY_MIN_VERSION_CODE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setInstallSourceInfo(game.getPackageName(), AppUtils.CLIENT_PACKAGE_NAME, AppUtils.CLIENT_PACKAGE_NAME);
        init();
        await(() -> !results.isEmpty());
        assertEquals("[10000 初始化流程结束]", results.toString());
        assertNull(driver.dialog());
        assertFalse(game.isFinishing());
    }

    @Test
    public void networkTipRetriesAndItsCancelEndsTheFlow() throws Exception {
        // A null body removes the config response, so each config request gets 404 and the network
        // tip shows.
        File responses = Responses.with(CONFIG, null);
        start(responses);
        init();
        await(() -> driver.dialog() != null);
        String text = driver.dialogText();
        assertTrue(text, text.contains("[title_txt] 网络提示"));
        assertTrue(text, text.contains("[confirm_txt] 确定"));
        assertTrue(text, text.contains("[cancel_txt] 取消"));

        // Cancel on the network tip ends the flow with -4001 网络异常.
        driver.click("cancel_txt");
        await(() -> !results.isEmpty());
        assertEquals("[-4001 网络异常]", results.toString());
        assertNull(driver.dialog());

        // A new init; a failed retry keeps the tip, a retry that gets the config closes it.
        results.clear();
        init();
        await(() -> driver.dialog() != null);
        driver.click("confirm_txt");
        // Three config requests: one from the first init, one from this init and one from the
        // retry.
        await(() -> configRequests() == 3);
        // settle lets the failed retry's answer be handled before the check that the tip stays
        // open.
        driver.settle();
        assertNotNull(driver.dialog());
        assertTrue(results.isEmpty());

        // Putting the example config into this test's folder makes the next retry get a real
        // config.
        Files.copy(new File("examples/server/" + CONFIG + ".json").toPath(), new File(responses, CONFIG + ".json").toPath());
        driver.click("confirm_txt");
        await(() -> !results.isEmpty());
        assertEquals("[10000 初始化流程结束]", results.toString());
        // Four requests: the three above plus the retry that succeeded.
        assertEquals(4, configRequests());
        assertNull(driver.dialog());
    }

    @Test
    public void missingConfigAssetToastsAndStartsNoFlow() throws Exception {
        start(new File("examples/server"));
        // The bare game replaces the one start built, so init reads assets that lack the ini file.
        game = Robolectric.buildActivity(BareGameActivity.class).setup().get();
        // Draining the toasts shown so far makes the later call return only those from this init.
        driver.newToasts();
        init();
        driver.settle();

        assertEquals("[找不到该功能的配置文件，请查看SDK的接入文档]", driver.newToasts().toString());
        // No request at all: the flow stops at the missing asset, before any network call.
        assertTrue(driver.server.requests().isEmpty());
        assertTrue(results.isEmpty());
    }
}
