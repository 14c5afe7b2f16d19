package com.cocos.game;

import android.content.Intent;

import example.ExampleDriver;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game under Robolectric and calls its bridge methods from a script, as the
 * game's scripts do. Run with {@code mvn -q test -Dtest=GameHost -Dscript=examples/game.script}.
 * A line is {@code method [argument]}, {@code !login <uid> <nick> <type> <token>} (the client app
 * answers the login request) or {@code !click <view id name>} (the player taps a view of the
 * dialog that is showing).
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {

    /**
     * Each line is echoed first, and then everything it caused is printed before the next line
     * runs.
     */
    @Test
    public void run() throws Exception {
        ExampleDriver host = new ExampleDriver(new File("examples/server"));
        // This is set before the activity is built, so it is already on while the activity sets
        // up.
        AppActivity.enableLog = true;
        host.activities.add(Robolectric.buildActivity(AppActivity.class).setup().get());
        for (String line : ExampleDriver.script("examples/game.script")) {
            System.out.println("> " + line);
            host.playerPause();
            // The line is split at the first space only, so the argument keeps its own spaces:
            // "foo a b" calls foo("a b").
            String[] words = line.split(" ", 2);
            String arg = words.length > 1 ? words[1] : "";
            if (words[0].equals("!login")) {
                // !login needs four words. With fewer, the array index fails and the run stops.
                String[] u = arg.split(" ");
                // Result code 100 is delivered as the answer to the last intent started for
                // another program.
                host.answer(100, new Intent().putExtra("user_info_sdk_id", u[0]).putExtra("user_info_sdk_nick", u[1])
                        .putExtra("user_info_sdk_type", u[2]).putExtra("user_info_sdk_token", u[3]));
            } else if (words[0].equals("!click")) {
                host.click(arg);
            } else {
                try {
                    System.out.println("  returns: " + call(words[0], arg));
                } catch (InvocationTargetException e) {
                    System.out.println("  throws: " + e.getCause());
                }
            }
            // Posted tasks and HTTP answers finish before logs and screen are read.
            host.settle();
            host.newLogs("CocosJs", AppActivity.TAG, "TalkingData").forEach(s -> System.out.println("  " + s));
            host.printScreen();
        }
        host.stop();
    }

    /**
     * Calls the first static method of AppActivity with that name, passing the argument only when
     * it takes one. Instance methods are skipped.
     */
    static Object call(String name, String arg) throws Exception {
        for (Method m : AppActivity.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers())) {
                // Lets private bridge methods be called too.
                m.setAccessible(true);
                return m.getParameterCount() == 0 ? m.invoke(null) : m.invoke(null, arg);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
