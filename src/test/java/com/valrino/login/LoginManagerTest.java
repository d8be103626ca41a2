/*
 * Checks that the login manager loads an agent by class name, finds it by its channel id and
 * forwards login and share to it. The agent is loaded through the manager's private loadAgent by
 * reflection. Its calls go into a static list, which is compared once the main looper has run.
 */
package com.valrino.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sdk.adapter.SdkAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.service2.ConfigCallback;
import app.service2.ConfigHolder;
import app.config.xml.PayFacadeTest;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    /**
     * Static because the manager creates the agent from its class name, so the test has no
     * instance of its own to ask.
     */
    static final List<String> calls = new ArrayList<>();

    // 一个社交 / 登录代理，类型 7
    public static class Agent extends SdkAdapter {
        public boolean isReady() { return true; }
        public void init(ConfigCallback callback) { calls.add("login"); }
        public boolean isInitialized() { return true; }
        public ConfigHolder getAccount() { return null; }
        public ConfigHolder getUserInfo() { return null; }
        public boolean isLoggedIn() { return false; }
        public void logout(ConfigCallback callback) { }
        public void clearSession() { }
        public void requestPay(ConfigCallback callback, int money) { }
        public void submitData(HashMap<String, String> data, ConfigCallback callback) { }
        @Override
        public void reportStatus(HashMap<String, String> data, ConfigCallback callback) { calls.add("share"); }
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
        public void onRequestPermissionsResult(int c, String[] p, String s, String i, ConfigCallback cb) { }
        /**
         * The 7 returned here is the type that getAgent(7) and login(7) select.
         */
        public int getChannelId() { return 7; }
    }

    @Test
    public void findsTheAgentOfATypeAndForwardsLoginAndShare() throws Exception {
        PayFacadeTest.startHost();
        // 代理类名来自配置包（包名隐藏）：按类名加载这一步由加载器自己的方法完成
        LoginManager manager = LoginManager.getInstance();
        Method load = LoginManager.class.getDeclaredMethod("loadAgent", String.class);
        load.setAccessible(true);
        load.invoke(manager, Agent.class.getName());
        // Runs any work queued on the main thread before the agent is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        SdkAdapter agent = manager.getAgent(7);
        assertEquals(Agent.class, agent.getClass());
        // No agent reports id 3, so the lookup yields null rather than some other agent.
        assertNull(manager.getAgent(3));
        // A second lookup returns the same instance, not a new one.
        assertSame(agent, manager.getAgent(7));

        calls.clear();
        manager.login(7);
        HashMap<String, String> share = new HashMap<>();
        share.put("", "7");
        manager.share(share);
        // Idled so that any forwarded call queued on the main thread has run before the list is
        // compared; login must come before share.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[login, share]", calls.toString());
    }
}
