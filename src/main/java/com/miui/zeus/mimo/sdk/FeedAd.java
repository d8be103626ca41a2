/*
 * Facade holding one FeedAdLoader per FeedAd. load, getAdView, showAd, setMuted and destroy all
 * forward to it, so they act on whatever that same instance loaded. The load listener reports
 * request success and resource caching as separate callbacks, and the interaction listener covers
 * display, click, close and render outcome.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ad.feed.FeedAdLoader;

/**
 * 信息流广告：加载与素材缓存交给 FeedAdLoader，渲染由它交给 FeedAdPresenter。
 */
public class FeedAd {
    private final FeedAdLoader loader = new FeedAdLoader();

    public void load(String posId, FeedLoadListener listener) {
        loader.loadAd(posId, listener);
    }

    public View getAdView() {
        return loader.getAdView();
    }

    public void showAd(Activity activity, ViewGroup container, FeedInteractionListener listener) {
        loader.showAd(activity, container, listener);
    }

    public void setMuted(boolean muted) {
        loader.setMuted(muted);
    }

    /**
     * destroy maps to the loader's release method.
     */
    public void destroy() {
        loader.release();
    }

    public interface FeedLoadListener {
        void onAdRequestSuccess();

        void onAdResourceCached();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface FeedInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMsg);
    }
}
