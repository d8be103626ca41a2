/*
 * Gives the template interstitial a background taken from a video frame. The frame is stored
 * before showAd runs. After the parent has shown the ad, the frame is drawn behind the inherited
 * rootView.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * 模板插屏的界面：与 InterstitialUIController 相同，另以加载时从视频抽出的帧作背景。
 */
public class InterstitialUIControllerNew extends InterstitialUIController {
    /**
     * Optional frame. When it is null, showAd behaves exactly like the parent.
     */
    private Bitmap videoFrame;

    public void setVideoFrame(Bitmap videoFrame) {
        this.videoFrame = videoFrame;
    }

    @Override
    public void showAd(Activity activity, BaseAdInfo adInfo, InterstitialAd.InterstitialAdInteractionListener listener) {
        super.showAd(activity, adInfo, listener);
        // The frame is applied only after super.showAd returns. It replaces whatever background
        // rootView had at that point, and is skipped when rootView is still null.
        if (videoFrame != null && rootView != null) {
            rootView.setBackground(new BitmapDrawable(activity.getResources(), videoFrame));
        }
    }
}
