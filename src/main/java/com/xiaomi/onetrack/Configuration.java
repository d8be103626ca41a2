/*
 * build copies the Builder's app id, channel and mode into final fields, so later Builder changes
 * do not affect a built Configuration. Mode starts as APP, while app id and channel stay null
 * unless set.
 */
package com.xiaomi.onetrack;

/**
 * OneTrack 实例的配置，由 Builder 构建。
 */
public class Configuration {
    private final String appId;
    private final String channel;
    private final OneTrack.Mode mode;
    // 国际版、广告事件 appId、插件 id：调用方都不设置，保持默认
    private boolean international;
    private String adEventAppId;
    private String pluginId;

    /**
     * The three optional fields are not copied here, so their getters return false or null.
     */
    private Configuration(Builder builder) {
        appId = builder.appId;
        channel = builder.channel;
        mode = builder.mode;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public boolean isInternational() {
        return international;
    }

    public String getAdEventAppId() {
        return adEventAppId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public static class Builder {
        private String appId;
        private String channel;
        private OneTrack.Mode mode = OneTrack.Mode.APP;

        /**
         * Each setter returns the same Builder so that calls can be chained before build.
         */
        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        // 异常捕获与页面自动埋点：本工程没有这两项功能，开关只被接受
        public Builder setExceptionCatcherEnable(boolean enable) {
            return this;
        }

        public Builder setAutoTrackActivityAction(boolean enable) {
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
