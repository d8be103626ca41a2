package adsdk.config.common.internal;

/**
 * 广告 SDK 的运行配置：OneTrackManager 按其中的 debugMode 打开或关闭 OneTrack 的调试输出。
 */
public class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();
    public boolean debugMode;

    public static SdkConfig getInstance() {
        return instance;
    }
}
