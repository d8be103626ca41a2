/*
 * Decides how a click on an area should be handled, from the area and the ad's target type.
 */
package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * 一次点击该做什么：按区域与广告类型决定。
 * 倒计时区域是跳过按钮，不算广告点击；下载类广告只有按钮会自动开始下载，其它区域只打开详情。
 */
public enum ClickEventType {
    DEFAULT,
    CLICK_AUTO_DOWNLOAD,
    CLICK_NO_AUTO_DOWNLOAD,
    CLICK_DISABLE;

    public static ClickEventType typeOf(ClickAreaType area, BaseAdInfo adInfo) {
        // The countdown check comes first, so even a download ad returns CLICK_DISABLE for it.
        if (area == ClickAreaType.TYPE_COUNTDOWN) {
            return CLICK_DISABLE;
        }
        // A null ad falls through to DEFAULT. For a download ad, a button click gives
        // CLICK_AUTO_DOWNLOAD and an icon click gives CLICK_NO_AUTO_DOWNLOAD.
        if (adInfo == null || !adInfo.isAppDownloadAd()) {
            return DEFAULT;
        }
        return area == ClickAreaType.TYPE_BUTTON ? CLICK_AUTO_DOWNLOAD : CLICK_NO_AUTO_DOWNLOAD;
    }
}
