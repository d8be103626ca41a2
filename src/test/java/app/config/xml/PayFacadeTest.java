/*
 * Drives a purchase from PayFacade.orderPay through SdkManager's quota check to a payment channel
 * and back, on a started host activity. startHost resets the SdkManager singleton and the plugin
 * host so each test starts alike, and results registers a listener that collects every reported
 * SettingsState. An adult order reaches the channel and returns unpaid; a minor's oversized order
 * is refused before the channel is called.
 */
package app.config.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ws.m.PayPlugin;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.assets.util.PrefsStore;
import app.locator.ServiceLocator;
import app.core.HostState;
import app.strings.ByteStringDecoder;

@RunWith(RobolectricTestRunner.class)
public class PayFacadeTest {

    // 年龄档写在 QuotaManager 读取的键下（键名隐藏）
    static void setAgeLevel(String level) {
        PrefsStore.putString(ByteStringDecoder.decode(new byte[]{}, 230), level);
    }

    // 记下支付结果
    static List<SettingsState> results(SdkManager manager) {
        // The list is returned empty and filled later by the listener, so callers read it only
        // after idling the main looper.
        final List<SettingsState> results = new ArrayList<>();
        manager.setPlatformListener(new SdkManager.PlatformListener() {
            @Override
            public void onResult(SettingsState state) {
                results.add(state);
            }

            @Override
            public void onPlugin(PayPlugin plugin) {
            }
        });
        return results;
    }

    /**
     * Initialises HostState and PrefsStore with the application and clears SdkManager state. It
     * then builds a set-up Activity and reports it to HostState as resumed, returning that
     * activity for the test to use.
     */
    public static Activity startHost() {
        Application app = RuntimeEnvironment.getApplication();
        HostState.getManager().init(app);
        PrefsStore.init(app);
        // 单例跨测试保留：每个测试从未初始化、无插件开始
        SdkManager.getInstance().plugins.clear();
        SdkManager.getInstance().initialized = false;
        ServiceLocator.pluginHost = null; // 宿主记下的月总额也跨测试保留
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HostState.getManager().onActivityResumed(activity);
        return activity;
    }

    @Test
    public void orderGoesThroughQuotaToGameCentreAndComesBackUnpaid() {
        Activity activity = startHost();
        // 插件类名来自配置包（包名隐藏），这里放进加载器读到的列表
        SdkManager.pluginClassNames.add("com.branefen.plugin.GameSdkPlugin");
        SdkManager manager = SdkManager.getInstance();
        manager.init(activity);
        // 年龄与渠道的键都是隐藏串（同一个空键），这里直接给出年龄档
        manager.quotaManager.level = 18;
        final List<SettingsState> results = results(manager);

        // The month total is read before ordering so the test can show that an unpaid result
        // leaves it unchanged.
        int usedBefore = manager.quotaManager.getUsed();
        PayFacade.getInstance().orderPay(7, 600, 106, "payload");
        // Idling the main looper runs whatever the order queued on the main thread before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(MiCommplatform.getInstance().lastBuyInfo);
        assertEquals(1, results.size());
        // Code 2 comes back after the channel received the order (lastBuyInfo is set), and flags
        // carries the ordered amount of 600.
        assertEquals(2, results.get(0).getErrorCode());
        assertEquals(600, results.get(0).getFlags());
        assertEquals(usedBefore, manager.quotaManager.getUsed()); // 未付款，不计入本月总额
    }

    @Test
    public void minorOverTheLimitIsRefusedBeforeAnyChannel() {
        Activity activity = startHost();
        SdkManager manager = SdkManager.getInstance();
        manager.init(activity);
        // 年龄与渠道的键都是隐藏串（同一个空键），这里直接给出年龄档
        manager.quotaManager.level = 10;
        // The channel's last order is cleared so that a null afterwards proves this test sent
        // none.
        MiCommplatform.getInstance().lastBuyInfo = null;
        final List<SettingsState> results = results(manager);

        // 6000 is above the single-payment cap for level 10, so the quota check refuses it.
        PayFacade.getInstance().orderPay(7, 6000, 106, "payload");
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(MiCommplatform.getInstance().lastBuyInfo);
        // Code 1 is the refusal result, reported although no channel was reached.
        assertEquals(1, results.get(0).getErrorCode());
    }
}
