/*
 * Drives the activation-code and gift-code flows of HykbAuxSDK, through their dialogs and through
 * direct calls, against a local server whose answers are JSON files, one per API path. start
 * clears the AuxManager singleton's init state, runs init and waits for code 10000, so each test
 * begins from a freshly initialized SDK. respond overwrites a file mid-test to change the next
 * answer. Every listener callback is recorded as one string in results, so a whole sequence
 * compares with one toString.
 */
package com.m3839.sdk.auxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.m3839.sdk.auxs.data.HykbActivationUiInfo;
import com.m3839.sdk.auxs.data.HykbGiftUiInfo;
import com.m3839.sdk.auxs.listener.HykbAuxActivationListener;
import com.m3839.sdk.auxs.listener.HykbAuxGiftListener;
import com.m3839.sdk.auxs.listener.HykbAuxInitListener;
import com.m3839.sdk.auxs.listener.HykbV2AuxGiftListener;
import com.m3839.sdk.auxs.ui.CheckCodeDialog;

import example.ExampleDriver;

import testsupport.Responses;

import java.io.File;
import java.nio.charset.StandardCharsets;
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

/** Activation and gift codes and their UI info, started from HykbAuxSDK after init as a game does. */
@RunWith(RobolectricTestRunner.class)
public class CheckCodeTest {
    /**
     * Device id sent with every check; the tests look for it as device=... in the recorded
     * requests.
     */
    static final String DEVICE = "test-device";
    /**
     * API paths; each also names the response file, api + ".json", that respond writes.
     */
    static final String STATUS = "game/forceSdk/activationStatus";
    static final String CHECK = "game/forceSdk/checkCode";

    /**
     * Callbacks from all listeners in arrival order, cleared once init has reported.
     */
    final List<String> results = new ArrayList<>();
    final HykbAuxActivationListener activation = (code, msg) -> results.add("activation " + code + " " + msg);
    final HykbAuxGiftListener gift = (code, msg, data) -> results.add("gift " + code + " " + msg + " " + data);
    File folder;
    ExampleDriver driver;

    /** A fresh process's SDK, initialized against its own server. */
    void start(int orientation, String... responses) throws Exception {
        // The varargs come in api path and body pairs, as the tests pass them.
        folder = Responses.with(responses);
        driver = new ExampleDriver(folder);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The singleton keeps state from earlier tests, so the init flag and both UI infos are
        // cleared and this test's init fills them again from its own config.
        AuxManager sdk = AuxManager.InstanceHolder.INSTANCE;
        sdk.initialized = false;
        sdk.activationUiInfo = null;
        sdk.giftUiInfo = null;
        // Orientation 0 makes the code field unfocusable and opens a popup input bar on tap, as
        // the landscape test shows; the other tests pass 1.
        HykbAuxSDK.init(game, "test-game", orientation, (HykbAuxInitListener) (c, m) -> results.add("init " + c));
        // 10000 is init's success code; the clear keeps init's callback out of each test's
        // results.
        await(() -> results.contains("init 10000"));
        results.clear();
    }

    void respond(String api, String body) throws Exception {
        // Overwriting a response file changes the server's next answer for that path; deleting the
        // file instead gives an HTTP 404, which shows in the tip.
        Files.write(new File(folder, api + ".json").toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    void await(BooleanSupplier done) throws InterruptedException {
        // settleUntil returns false if the condition never held, and the message then lists the
        // callbacks seen so far.
        assertTrue("timed out; results " + results, driver.settleUntil(done));
    }

    static String config() throws Exception {
        // The example server's config, read as text so tests can patch single fields with replace.
        return new String(Files.readAllBytes(new File("examples/server/game/forceSdk/config.json").toPath()), StandardCharsets.UTF_8);
    }

    String text(String id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    String lastRequest() {
        // Requests are recorded as text starting with method and path, so the last one is the
        // check just sent.
        List<String> requests = driver.server.requests();
        return requests.get(requests.size() - 1);
    }

    static boolean showing(CheckCodeDialog d) {
        // A flow whose dialog was never built, or whose Dialog is null, counts as not showing.
        return d != null && d.getDialog() != null && d.getDialog().isShowing();
    }

    @After
    public void stop() {
        // The before-init test never calls start, so no driver exists to stop.
        if (driver != null) {
            driver.stop();
        }
    }

    @Test
    public void giftDialogRedeemsTypedCode() throws Exception {
        start(1);
        HykbAuxSDK.checkGiftCode(DEVICE, gift);
        driver.settle();

        assertEquals("礼包兑换", text("hykb_tv_title"));
        assertEquals("兑换", text("hykb_btn_submit"));
        // The gift dialog shows a close icon, while the activation dialog sets its icon to GONE.
        assertEquals(View.VISIBLE, driver.view("hykb_iv_close").getVisibility());
        driver.type("GIFT2026");
        driver.click("hykb_btn_submit");
        await(() -> !results.isEmpty());

        assertEquals("[gift 100 兑换成功 {\"gift\":\"金币x100\"}]", results.toString());
        // Gift checks are POSTed with type=2 and activation checks with type=1, both carrying the
        // code and the device.
        assertTrue(lastRequest(), lastRequest().startsWith("POST /" + CHECK + " "));
        assertTrue(lastRequest().contains("type=2") && lastRequest().contains("code=GIFT2026")
                && lastRequest().contains("device=" + DEVICE));
        driver.click("hykb_iv_close");
        driver.settle();
        assertNull(driver.dialog());
    }

    @Test
    public void giftDialogKeepsRefusedCodesInItsTip() throws Exception {
        start(1, CHECK, "{\"code\":120,\"msg\":\"礼包码无效\"}");
        HykbAuxSDK.checkGiftCode(DEVICE, gift);
        driver.settle();
        // Request count before submitting, used to prove that an empty code sends nothing.
        int sent = driver.server.requests().size();

        driver.click("hykb_btn_submit");
        // The empty-code tip is set during the click itself, before any settle.
        assertEquals("礼包码不能为空", text("hykb_tv_tip"));
        driver.settle();
        assertEquals(sent, driver.server.requests().size());

        driver.type("BAD");
        driver.click("hykb_btn_submit");
        // A refused code shows the server's msg in the tip, keeps the dialog open and does not
        // call the listener. Answers 120 and 117 and a missing file each just replace the tip
        // text.
        await(() -> text("hykb_tv_tip").equals("礼包码无效"));
        respond(CHECK, "{\"code\":117,\"msg\":\"礼包已领完\"}");
        driver.click("hykb_btn_submit");
        await(() -> text("hykb_tv_tip").equals("礼包已领完"));
        new File(folder, CHECK + ".json").delete();
        driver.click("hykb_btn_submit");
        await(() -> text("hykb_tv_tip").equals("HTTP 404"));

        assertNotNull(driver.dialog());
        assertTrue(results.toString(), results.isEmpty());
        respond(CHECK, "{\"code\":100,\"msg\":\"兑换成功\",\"data\":\"x\"}");
        driver.click("hykb_btn_submit");
        await(() -> !results.isEmpty());
        assertEquals("[gift 100 兑换成功 x]", results.toString());
        // After success the tip is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, driver.view("hykb_tv_tip").getVisibility());
    }

    @Test
    public void giftDialogLinkOpensCodePage() throws Exception {
        // The config is patched to linkType 1, under which the link view shows its title and a
        // click opens the gift-code page outside the app.
        start(1, "game/forceSdk/config", config().replace("\"linkType\":0,\"linkTitle\":\"获取礼包码\"", "\"linkType\":1,\"linkTitle\":\"获取礼包码\""));
        HykbAuxSDK.checkGiftCode(DEVICE, gift);
        driver.settle();
        driver.click("hykb_btn_submit");

        assertEquals("获取礼包码", text("hykb_tv_link"));
        driver.click("hykb_tv_link");
        driver.settle();
        assertEquals("https://www.portal.example/gift", driver.externalIntent.getDataString());
        // Opening the link also hides the tip that the empty submit just showed.
        assertEquals(View.INVISIBLE, driver.view("hykb_tv_tip").getVisibility());
    }

    @Test
    public void giftCodeGivenDirectlyReachesV2Listener() throws Exception {
        start(1);
        // With the code given directly no dialog opens, and on success the V2 listener gets only
        // the data.
        HykbAuxSDK.checkGiftCode(DEVICE, "GIFT2026", new HykbV2AuxGiftListener() {
            @Override
            public void onSucceed(String data) {
                results.add("succeed " + data);
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add("failed " + code);
            }
        });
        await(() -> !results.isEmpty());

        assertEquals("[succeed {\"gift\":\"金币x100\"}]", results.toString());
        assertNull(driver.dialog());
    }

    @Test
    public void activationDialogActivatesNewDevice() throws Exception {
        start(1);
        HykbAuxSDK.checkActivationCode(DEVICE, activation);
        // The activation dialog appears only after the status request has been sent, so the test
        // waits for it instead of settling once.
        await(() -> driver.dialog() != null);

        assertTrue(driver.server.requests().toString(),
                driver.server.requests().stream().anyMatch(r -> r.startsWith("GET /" + STATUS) && r.contains("device=" + DEVICE)));
        assertEquals("激活游戏", text("hykb_tv_title"));
        assertEquals("激活", text("hykb_btn_submit"));
        assertEquals(View.GONE, driver.view("hykb_iv_close").getVisibility());
        driver.click("hykb_btn_submit");
        assertEquals("激活码不能为空", text("hykb_tv_tip"));
        driver.type("ACT1");
        driver.click("hykb_btn_submit");
        await(() -> !results.isEmpty());

        assertEquals("[activation 100 兑换成功]", results.toString());
        assertTrue(lastRequest().contains("type=1") && lastRequest().contains("code=ACT1"));
        assertNull(driver.dialog());
    }

    @Test
    public void activationDialogClosesOn117() throws Exception {
        // The gift dialog keeps a 117 answer in its tip, but the activation dialog closes and
        // passes 117 with its msg to the listener.
        start(1, CHECK, "{\"code\":117,\"msg\":\"激活码已失效\"}");
        HykbAuxSDK.checkActivationCode(DEVICE, activation);
        await(() -> driver.dialog() != null);
        driver.type("OLD");
        driver.click("hykb_btn_submit");
        await(() -> !results.isEmpty());

        assertEquals("[activation 117 激活码已失效]", results.toString());
        assertNull(driver.dialog());
    }

    @Test
    public void activationCodeGivenDirectly() throws Exception {
        start(1);
        HykbAuxSDK.checkActivationCode(DEVICE, "ACT1", activation);
        await(() -> !results.isEmpty());

        assertEquals("[activation 100 兑换成功]", results.toString());
        assertTrue(lastRequest().startsWith("POST /" + CHECK) && lastRequest().contains("type=1"));
        assertNull(driver.dialog());
    }

    @Test
    public void activatedDeviceSucceedsWithoutDialog() throws Exception {
        // Status 1 means the device is already activated. The check reports 100 with the server's
        // msg, and no dialog object is ever built.
        start(1, STATUS, "{\"code\":1000,\"msg\":\"ok\",\"data\":{\"status\":1}}");
        HykbAuxSDK.checkActivationCode(DEVICE, activation);
        HykbAuxSDK.getActivationStatusByDevice(DEVICE, a -> results.add("activated " + a));
        await(() -> results.size() == 2);

        assertTrue(results.toString(), results.contains("activation 100 ok") && results.contains("activated true"));
        assertNull(driver.dialog());
        assertNull(AuxManager.InstanceHolder.INSTANCE.activationCheckFlow.blankDialog);
    }

    @Test
    public void activationStatusByDevice() throws Exception {
        start(1);
        HykbAuxSDK.getActivationStatusByDevice(DEVICE, a -> results.add("activated " + a));
        await(() -> !results.isEmpty());
        // The default status answer reads as not activated.
        assertEquals("[activated false]", results.toString());
        assertTrue(lastRequest(), lastRequest().startsWith("GET /" + STATUS) && lastRequest().contains("device=" + DEVICE));

        // No status to be had: null for the status query, the failure for the activation check.
        respond(STATUS, "{\"code\":1500,\"msg\":\"设备异常\"}");
        results.clear();
        HykbAuxSDK.getActivationStatusByDevice(DEVICE, a -> results.add("activated " + a));
        HykbAuxSDK.checkActivationCode(DEVICE, activation);
        await(() -> results.size() == 2);
        // Code 1500 rather than 1000 gives null to the status callback and code and msg to the
        // activation listener, and no dialog opens.
        assertTrue(results.toString(), results.contains("activated null") && results.contains("activation 1500 设备异常"));
        assertNull(driver.dialog());
    }

    @Test
    public void callsBeforeInitReportCode2() {
        // Without start, the cleared flag makes both calls answer code 2 at once, with no server
        // or driver.
        AuxManager.InstanceHolder.INSTANCE.initialized = false;
        HykbAuxSDK.checkGiftCode(DEVICE, gift);
        HykbAuxSDK.checkActivationCode(DEVICE, activation);

        assertEquals("[gift 2 Please make sure sdk init success first. , activation 2 Please make sure sdk init success first.]",
                results.toString());
    }

    @Test
    public void uiInfosFollowTheConfig() throws Exception {
        start(1);
        HykbActivationUiInfo a = HykbAuxSDK.getActivationUiInfo();
        HykbGiftUiInfo g = HykbAuxSDK.getGiftUiInfo();
        assertEquals("激活游戏|请输入激活码|激活码|激活", a.getTitle() + "|" + a.getTip() + "|" + a.getHint() + "|" + a.getButtonText());
        assertEquals("礼包兑换|请输入礼包码|礼包码|兑换", g.getTitle() + "|" + g.getTip() + "|" + g.getHint() + "|" + g.getButtonText());
        // Stopped here because start makes a new driver, and @After stops only the last one.
        driver.stop();

        // Activation switched off (status 0) and no gift config: no UI infos, 1001 and 1002.
        String config = config().replace("\"status\":1,\"title\":\"激活游戏\"", "\"status\":0,\"title\":\"激活游戏\"")
                .replaceFirst("\"giftBagCode\":\\{[^}]*\\},", "");
        start(1, "game/forceSdk/config", config);
        assertNull(HykbAuxSDK.getActivationUiInfo());
        assertNull(HykbAuxSDK.getGiftUiInfo());
        HykbAuxSDK.checkActivationCode(DEVICE, activation);
        HykbAuxSDK.checkGiftCode(DEVICE, gift);
        // Both refusals arrive synchronously, before any settle.
        assertEquals("[activation 1001 激活码功能未开启, gift 1002 礼包码功能未开启 ]", results.toString());
        assertNull(driver.dialog());
    }

    @Test
    public void closeGiftUIClosesOnlyTheGiftDialog() throws Exception {
        start(1);
        AuxManager sdk = AuxManager.InstanceHolder.INSTANCE;
        HykbAuxSDK.checkActivationCode(DEVICE, activation);
        // closeGiftUI must leave a showing activation dialog alone and close only the gift flow's
        // dialog.
        await(() -> showing(sdk.activationCheckFlow.blankDialog));
        HykbAuxSDK.closeGiftUI();
        driver.settle();
        assertTrue(showing(sdk.activationCheckFlow.blankDialog));

        HykbAuxSDK.checkGiftCode(DEVICE, gift);
        driver.settle();
        assertTrue(showing(sdk.giftFlow.blankDialog));
        HykbAuxSDK.closeGiftUI();
        driver.settle();
        assertFalse(showing(sdk.giftFlow.blankDialog));
        assertTrue(showing(sdk.activationCheckFlow.blankDialog));
    }

    @Test
    public void landscapeFloatInputWritesCodeBack() throws Exception {
        start(0);
        HykbAuxSDK.checkGiftCode(DEVICE, gift);
        driver.settle();
        EditText field = (EditText) driver.view("hykb_edit_code");
        // In this orientation the field takes no focus. A tap opens a PopupWindow with its own
        // input, and the bar's send button copies the text back and dismisses the bar.
        assertFalse(field.isFocusable());

        field.performClick();
        // Robolectric's shadow application keeps the most recently shown PopupWindow.
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bar.isShowing());
        EditText input = bar.getContentView().findViewById(com.m3839.sdk.common.R.id.edit_input);
        // The bar's hint is the gift UI tip text.
        assertEquals("请输入礼包码", String.valueOf(input.getHint()));
        input.setText("GIFT2026");
        bar.getContentView().findViewById(com.m3839.sdk.common.R.id.btn_send).performClick();

        assertFalse(bar.isShowing());
        assertEquals("GIFT2026", field.getText().toString());
        driver.click("hykb_btn_submit");
        await(() -> !results.isEmpty());
        assertEquals("[gift 100 兑换成功 {\"gift\":\"金币x100\"}]", results.toString());
    }
}
