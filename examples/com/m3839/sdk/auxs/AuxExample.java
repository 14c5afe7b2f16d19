/*
 * Plays a scripted session against the aux SDK: each line becomes one SDK call or one player
 * action on the dialog that is showing. After each line the driver lets posted tasks and HTTP
 * answers settle and prints toasts, dialog text and intents for other programs. The SDK's hosts
 * point at the driver's local response server, and every callback prints its arguments, so the
 * output traces the whole session.
 */
package com.m3839.sdk.auxs;

import android.app.Activity;

import com.m3839.sdk.auxs.data.HykbActivationUiInfo;
import com.m3839.sdk.auxs.data.HykbGiftUiInfo;
import com.m3839.sdk.auxs.listener.HykbAuxActivationListener;
import com.m3839.sdk.auxs.listener.HykbAuxGiftListener;
import com.m3839.sdk.auxs.listener.HykbAuxInitListener;

import example.ExampleDriver;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The aux SDK's example: a game's activity calls {@link HykbAuxSDK}, one call per script line.
 * Run with {@code mvn -q test -Dtest=AuxExample -Dscript=examples/aux.script}. Lines:
 * {@code init}, {@code checkActivationCode [code]}, {@code checkGiftCode [code]},
 * {@code activationStatus}, {@code openBizDialog <type>}, {@code openCommentDialog},
 * {@code openPageDetail <id>}, {@code joinQQGroup}, {@code closeGiftUI}, {@code uiInfo}, and, as the
 * player, {@code !type <text>} and {@code !click <view id name>} on the dialog that is showing.
 */
@RunWith(RobolectricTestRunner.class)
public class AuxExample {
    /**
     * Every device-based call gets this one id, so the code checks and the status query all
     * concern the same device.
     */
    static final String DEVICE = "example-device";

    /** The game's own activity. */
    public static class GameActivity extends Activity {
    }

    @Test
    public void run() throws Exception {
        ExampleDriver host = new ExampleDriver(new File("examples/server"));
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        host.activities.add(game);
        // Both listeners are built once and shared by every code-check line, so results print
        // alike whichever line caused them.
        HykbAuxActivationListener activation = (code, msg) -> System.out.println("  activation: " + code + " " + msg);
        HykbAuxGiftListener gift = (code, msg, data) -> System.out.println("  gift: " + code + " " + msg + " " + data);
        for (String line : ExampleDriver.script("examples/aux.script")) {
            System.out.println("> " + line);
            // The main looper is advanced one second before each line, so delayed tasks from the
            // previous step can fire.
            host.playerPause();
            String[] words = line.split(" ", 2);
            // arg is null when a line has no second word. The code checks then take the overloads
            // without a code, while openBizDialog and openPageDetail pass null to
            // Integer.parseInt, which throws NumberFormatException.
            String arg = words.length > 1 ? words[1] : null;
            switch (words[0]) {
                case "init":
                    HykbAuxSDK.init(game, "example-game", 1,
                            (HykbAuxInitListener) (code, msg) -> System.out.println("  init: " + code + " " + msg));
                    break;
                case "checkActivationCode":
                    if (arg == null) {
                        HykbAuxSDK.checkActivationCode(DEVICE, activation);
                    } else {
                        HykbAuxSDK.checkActivationCode(DEVICE, arg, activation);
                    }
                    break;
                case "checkGiftCode":
                    if (arg == null) {
                        HykbAuxSDK.checkGiftCode(DEVICE, gift);
                    } else {
                        HykbAuxSDK.checkGiftCode(DEVICE, arg, gift);
                    }
                    break;
                case "activationStatus":
                    HykbAuxSDK.getActivationStatusByDevice(DEVICE, activated -> System.out.println("  activated: " + activated));
                    break;
                case "openBizDialog":
                    HykbAuxSDK.openBizDialog(game, Integer.parseInt(arg));
                    break;
                case "openCommentDialog":
                    HykbAuxSDK.openCommentDialog(game);
                    break;
                case "openPageDetail":
                    HykbAuxSDK.openPageDetail(Integer.parseInt(arg));
                    break;
                case "joinQQGroup":
                    HykbAuxSDK.joinQQGroup();
                    break;
                case "closeGiftUI":
                    HykbAuxSDK.closeGiftUI();
                    break;
                case "uiInfo":
                    HykbActivationUiInfo a = HykbAuxSDK.getActivationUiInfo();
                    HykbGiftUiInfo g = HykbAuxSDK.getGiftUiInfo();
                    System.out.println("  activation ui: " + (a == null ? null : a.getTitle() + " | " + a.getTip() + " | " + a.getButtonText()));
                    System.out.println("  gift ui: " + (g == null ? null : g.getTitle() + " | " + g.getTip() + " | " + g.getButtonText()));
                    break;
                case "!type":
                    // A bare !type writes an empty string into the dialog's first text field,
                    // clearing it.
                    host.type(arg == null ? "" : arg);
                    break;
                case "!click":
                    host.click(arg);
                    break;
                // An unknown line is only reported; the loop still settles and prints the screen.
                default:
                    System.out.println("  unknown line");
            }
            // settle runs the looper and builds activities the SDK started. It waits until server
            // requests and HTTP threads stop changing, so answers are handled before the screen is
            // read.
            host.settle();
            // The driver keeps only the last intent for another program. It is cleared once
            // printed, so each line reports only what it caused.
            if (host.externalIntent != null) {
                System.out.println("  opens: " + host.externalIntent.getAction() + " " + host.externalIntent.getData());
                host.externalIntent = null;
            }
            host.printScreen();
        }
        host.stop();
    }
}
