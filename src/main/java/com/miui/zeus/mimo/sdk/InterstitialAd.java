/*
 * Facade over one InterstitialAdLoader owned by each InterstitialAd. loadAd, show and destroy
 * forward to it, so show acts on the ad loaded by the same instance. The two listener interfaces
 * separate loading progress from user interaction during display.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import ad.interstitial.loader.InterstitialAdLoader;

/**
 * 插屏广告：请求与素材缓存、展示与销毁都交给 InterstitialAdLoader。
 */
public class InterstitialAd {
    private final InterstitialAdLoader loader = new InterstitialAdLoader();

    public void loadAd(String posId, InterstitialAdLoadListener listener) {
        loader.loadAd(posId, listener);
    }

    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        loader.showAd(activity, listener);
    }

    public void destroy() {
        loader.destroy();
    }

    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();
    }
}
