/*
 * VideoAdView subclass for interstitial ads that adds only a Callback interface for forwarding
 * playback and overlay events to the interstitial UI.
 */
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.view.View;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import com.miui.zeus.mimo.sdk.video.VideoAdView;

/**
 * 插屏广告的视频视图；视频上的浮层（倒计时、静音、关闭）把事件经 Callback 交给插屏界面。
 */
public class InterstitialVideoView extends VideoAdView {

    /** 插屏视频浮层交给界面的事件。 */
    public interface Callback {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();

        // 点击了广告内容
        void onContentClick(View view);

        // 关闭视频
        void onCloseVideo();

        // 视频播完后自动跳到结束页
        void onAutoSkipToEnd(BaseAdInfo adInfo);
    }

    /**
     * Builds the same texture view and player setup as the parent.
     */
    public InterstitialVideoView(Context context) {
        super(context);
    }
}
