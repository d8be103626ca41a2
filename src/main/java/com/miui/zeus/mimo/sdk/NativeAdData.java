/*
 * Read-only accessor interface; images come as a List of strings, and adStyle and adType are plain
 * ints with no constants defined here.
 */
package com.miui.zeus.mimo.sdk;

import java.util.List;

/**
 * 自渲染广告交给接入方的素材数据。
 */
public interface NativeAdData {
    String getAdMark();

    int getAdStyle();

    int getAdType();

    String getAppDeveloper();

    String getAppName();

    String getAppPermission();

    String getAppPrivacy();

    String getAppVersion();

    String getButtonText();

    String getDesc();

    String getIconUrl();

    List<String> getImageList();

    String getTitle();

    String getVideoUrl();
}
