/*
 * Obtained through BaseManager's per-class instance lookup and cast to this type. It adds a typed
 * plugin lookup, self-registration and an exit-callback setter to NativeAd2.
 */
package app.config.xml;

import com.ws.plugin.SdkPlugin;

import app.config.xml.pay.NativeAd2;
import app.manager.BaseManager;

/**
 * 支付插件管理器：即 pay 包里的 NativeAd2（按类名加载插件、限额检查、结果分发），
 * 这里补上调用方用到而它没有的几个成员。
 */
public class SdkManager extends NativeAd2 {

    public static SdkManager getInstance() {
        return (SdkManager) BaseManager.getInstance(SdkManager.class);
    }

    // 所有插件都继承 SdkPlugin，按类型查找
    @Override
    public SdkPlugin findPlugin(int channel) {
        // The cast throws ClassCastException if the found plugin is not an SdkPlugin, and a null
        // result passes through.
        return (SdkPlugin) super.findPlugin(channel);
    }

    // 插件初始化成功后自行登记
    public void registerPlugin(SdkPlugin plugin) {
        // contains uses equals, so a plugin registered twice is kept once.
        if (!plugins.contains(plugin)) {
            plugins.add(plugin);
        }
    }

    public void setGameExitCallback(Runnable callback) {
        // Stores into the inherited field and replaces any earlier callback.
        this.exitGameCallback = callback;
    }
}
