/*
 * Facade over one SplashAdController2. loadAndShow passes container, position id and listener in a
 * single call, with no separate show step. destroy forwards to the controller.
 */
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import app.splash.SplashAdController2;

/**
 * 开屏广告：请求、素材缓存与展示交给 SplashAdController2。
 */
public class SplashAd {
    private final SplashAdController2 controller = new SplashAdController2();

    public void loadAndShow(ViewGroup container, String posId, SplashAdListener listener) {
        controller.loadSplashAd(container, posId, listener);
    }

    public void destroy() {
        controller.destroy();
    }

    public interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);

        void onAdRenderFailed();
    }
}
