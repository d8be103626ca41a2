/*
 * Public facade in which each method forwards unchanged to one BannerAdPresenter created with the
 * BannerAd. Load, show and destroy on the same instance therefore share that presenter's state.
 * The nested interfaces are the callbacks the caller passes to loadAd and showAd.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import app.ads.banner.BannerAdPresenter;

/**
 * 横幅广告：加载、展示（含轮播刷新）与销毁都交给 BannerAdPresenter。
 */
public class BannerAd {
    private final BannerAdPresenter presenter = new BannerAdPresenter();

    public void loadAd(String posId, BannerLoadListener listener) {
        presenter.loadBanner(posId, listener);
    }

    /**
     * ratio is passed through untouched; its meaning is up to the presenter.
     */
    public void showAd(Activity activity, ViewGroup container, float ratio, BannerInteractionListener listener) {
        presenter.showBanner(activity, container, ratio, listener);
    }

    public void destroy() {
        presenter.destroy();
    }

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMsg);
    }
}
