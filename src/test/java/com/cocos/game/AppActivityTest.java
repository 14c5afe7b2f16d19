/*
 * Starts AppActivity under Robolectric and checks two things: it stores itself in the static app
 * field, and its static bridge method getAppPackageName, called by reflection as the game's
 * scripts call it, returns the app package.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startsAndAnswersBridgeCall() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertSame(activity, AppActivity.app);
        Method bridge = AppActivity.class.getMethod("getAppPackageName", String.class);
        // The receiver is null because the bridge method is static.
        assertEquals("com.cocos.game", bridge.invoke(null, ""));
    }
}
