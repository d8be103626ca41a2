/*
 * Checks GameSdkPlugin's login against the game platform SDK. With the default login code, login
 * succeeds and sets loggedIn, userId and sessionId, and the exit flow then finishes the host
 * activity. With a login code of -102, the failure callback gets that code once its delay has run.
 * The SDK's login code is a field on a shared singleton, so the failing test sets it back to 0 and
 * stops polling in finally.
 */
package com.branefen.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.xml.PayFacade;
import app.config.xml.PayFacadeTest;

@RunWith(RobolectricTestRunner.class)
public class GameSdkPluginTest {

    @Test
    public void logsInAtTheGameCentreAndExits() {
        // The host activity from PayFacadeTest, which the exit flow later finishes.
        Activity activity = PayFacadeTest.startHost();
        GameSdkPlugin plugin = new GameSdkPlugin();
        assertTrue(plugin.init(activity));
        final List<String> logins = new ArrayList<>();
        plugin.performLogin(activity, new GameSdkPlugin.LoginCallback() {
            @Override
            public void onLoginSuccess(String result) {
                logins.add("ok");
            }

            @Override
            public void onLoginFailure(int code, String message) {
                logins.add("fail " + code);
            }
        });
        // The login result is posted to the main looper, so it shows up only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ok]", logins.toString());
        assertTrue(plugin.loggedIn);
        assertTrue(plugin.userId != null && plugin.sessionId != null);

        // 退出：游戏中心确认退出后结束游戏
        PayFacade.getInstance().openExitGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Stops the plugin's polling so that it does not keep running into the next test.
        plugin.stopPolling();
    }

    @Test
    public void failedLoginIsReportedAfterItsDelay() {
        Activity activity = PayFacadeTest.startHost();
        GameSdkPlugin plugin = new GameSdkPlugin();
        plugin.init(activity);
        // -102 makes the SDK report a failed login; it is set back to 0 in finally.
        MiCommplatform.getInstance().loginCode = -102;
        final List<Integer> codes = new ArrayList<>();
        try {
            plugin.performLogin(activity, new GameSdkPlugin.LoginCallback() {
                @Override
                public void onLoginSuccess(String result) {
                }

                @Override
                public void onLoginFailure(int code, String message) {
                    codes.add(code);
                }
            });
            // Two seconds of looper time cover the delay before the failure is reported; a plain
            // idle() runs only tasks that are due now.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        } finally {
            MiCommplatform.getInstance().loginCode = 0;
            plugin.stopPolling();
        }
        assertEquals("[-102]", codes.toString());
        assertEquals(false, plugin.loggedIn);
    }
}
