/*
 * Facade over one NativeAdLoader per NativeAd. load delivers a NativeAdData for the caller to
 * render. registerAdView passes the caller's rendered view and listener back to the same loader
 * through bindView. destroy forwards as well.
 */
package com.miui.zeus.mimo.sdk;

import android.view.View;

import ad.mimo.nativead.NativeAdLoader;

/**
 * 自渲染广告：请求交给 NativeAdLoader，素材数据（NativeAdData）由接入方自己渲染，
 * 渲染好的视图登记回来后由它统计曝光并处理点击。
 */
public class NativeAd {
    private final NativeAdLoader loader = new NativeAdLoader();

    public void load(String posId, NativeAdLoadListener listener) {
        loader.loadAd(posId, listener);
    }

    public void registerAdView(View adView, NativeAdInteractionListener listener) {
        loader.bindView(adView, listener);
    }

    public void destroy() {
        loader.destroy();
    }

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData nativeAdData);

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();
    }
}
