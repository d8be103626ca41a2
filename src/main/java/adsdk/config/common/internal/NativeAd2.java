package adsdk.config.common.internal;

/**
 * 广告 SDK 的运行配置：OneTrackManager 按其中的 debugMode 打开或关闭 OneTrack 的调试输出。
 */
public class NativeAd2 {
    private static final NativeAd2 instance = new NativeAd2();
    public boolean debugMode;

    public static NativeAd2 getInstance() {
        return instance;
    }
}
