/*
 * Checks start-up initialisation reached through AppContext.init: which receivers it registers on
 * the application, and how the debug receiver changes the debug switch. registered scans
 * Robolectric's list of registered receivers for one of a given type. setUp clears
 * AppContext.appContext before each test so nothing set by an earlier test carries over.
 */
package ads.init;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import ad.install.PackageInstallReceiver;
import app.ads.interstitial.AppContext;

@RunWith(RobolectricTestRunner.class)
public class InitializerRegistryTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.appContext = null;
    }

    /**
     * True once any registered receiver is an instance of type; registration may still be pending,
     * so callers poll it.
     */
    private boolean registered(Class<?> type) {
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (type.isInstance(w.getBroadcastReceiver())) {
                return true;
            }
        }
        return false;
    }

    // 启动时 AppContext.init 跑全部初始化：安装广播与调试广播的接收器（在线程池里）注册上
    @Test
    public void startRegistersInstallAndDebugReceivers() throws Exception {
        AppContext.init(app);
        // The poll ends as soon as both receivers are present, or after 5 s, checking every 20 ms.
        long end = System.currentTimeMillis() + 5000;
        while (!(registered(PackageInstallReceiver.class) && registered(DebugInitializer.DebugReceiver.class))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(registered(PackageInstallReceiver.class));
        assertTrue(registered(DebugInitializer.DebugReceiver.class));
    }

    // 调试广播切换调试开关。两个 action 都是隐藏字符串（这里同为空串），于是走第一支：关闭
    @Test
    public void debugBroadcastSwitchesDebugOff() {
        AppContext.appContext = app;
        // Debug is switched on first, so the assertion shows the broadcast turned it off.
        AppContext.setDebugOn(true);
        new DebugInitializer.DebugReceiver().onReceive(app, new Intent(""));
        assertFalse(AppContext.isDebugOn());
    }
}
