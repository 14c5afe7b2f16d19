/*
 * Checks that checkForceUpdateSdk returns ok at once and later logs one TAG line: the end of the
 * flow when the config answer has code 1000, or the code and message of any other answer. check
 * builds a fresh driver whose server answers game/forceSdk/config with the given body. It then
 * settles up to 60 times until a log appears, and confirms that the first request was a GET to
 * that path.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import example.ExampleDriver;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Responses;

/** checkForceUpdateSdk runs the aux startup flow and logs its result. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateCheckTest {

    private ExampleDriver driver;

    @After
    public void stop() {
        // enableLog is static, so it is turned off again for the tests that follow.
        AppActivity.enableLog = false;
        if (driver != null) {
            driver.stop();
        }
    }

    private List<String> check(String configResponse) throws Exception {
        // Each call to check stops the previous driver before starting one with a new config
        // answer.
        if (driver != null) {
            driver.stop();
        }
        driver = new ExampleDriver(Responses.with("game/forceSdk/config", configResponse));
        driver.activities.add(Robolectric.buildActivity(AppActivity.class).setup().get());
        // Drops what the activity logged at startup, so only the check's own line is returned.
        driver.newLogs(AppActivity.TAG);
        assertEquals("ok", AppActivity.checkForceUpdateSdk(""));
        List<String> logs = driver.newLogs(AppActivity.TAG);
        // The 60-round cap makes a missing log end as a failed assertion instead of an endless
        // wait.
        for (int i = 0; i < 60 && logs.isEmpty(); i++) {
            driver.settle();
            logs = driver.newLogs(AppActivity.TAG);
        }
        assertTrue(driver.server.requests().get(0).startsWith("GET /game/forceSdk/config?"));
        return logs;
    }

    @Test
    public void logsTheEndOfTheFlowOrItsFailure() throws Exception {
        AppActivity.enableLog = true;
        assertEquals("[JtysActivity: 初始化流程结束]",
                check("{\"code\":1000,\"msg\":\"ok\",\"data\":{\"forceUpdate\":{\"forceCode\":0}}}").toString());
        assertEquals("[JtysActivity: code = 2001, message = 游戏不存在]",
                check("{\"code\":2001,\"msg\":\"游戏不存在\"}").toString());
    }
}
