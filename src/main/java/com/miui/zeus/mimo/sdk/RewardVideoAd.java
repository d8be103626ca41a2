/*
 * Facade over one RewardVideoAdLoader per instance: loadAd maps to load, showAd to show and
 * destroy to releaseAd, so show and destroy act on what the same instance loaded. onReward is a
 * callback of its own, separate from dismissal.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import ad.reward.loader.RewardVideoAdLoader;

/**
 * 激励视频广告：请求与素材缓存、在播放页展示与释放都交给 RewardVideoAdLoader。
 */
public class RewardVideoAd {
    private final RewardVideoAdLoader loader = new RewardVideoAdLoader();

    public void loadAd(String posId, RewardVideoLoadListener listener) {
        loader.load(posId, listener);
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        loader.show(activity, listener);
    }

    public void destroy() {
        loader.releaseAd();
    }

    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        // 视频看完（或看够可跳过的时长），可以发奖励
        void onReward();

        void onAdDismissed();
    }
}
