/*
 * Drives one interstitial display per controller. showAd first tears down any previous dialog and
 * video. It then inflates the layout, decodes the cached image, wires picture and close clicks and
 * starts the video layer if there is one. Finally it shows a translucent fullscreen Dialog,
 * reports VIEW and notifies the listener. The reporter and click handler are created on the first
 * show from the application context and reused after that. close runs once per show, reports CLOSE
 * and calls destroy before onAdClosed.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;
import com.ss.qjgs.mi.R;

import ad.interstitial.video.overlay.InterstitialVideoOverlay;
import adsdk.core.internal.common.base.click.AdClickHandler;
import app.ad.tracking.AdMonitorReporter;
import app.ads.interstitial.ActivityUtils;
import app.ads.interstitial.Logger;
import app.ads.interstitial.ViewUtils;

/**
 * 插屏广告界面：全屏对话框里显示广告图片；视频广告先在图片上播放视频（带视频浮层），
 * 视频结束或被关掉后图片即结束页。点击交给 AdClickHandler，展示、点击、关闭由 AdMonitorReporter 上报。
 * showAd(...) 展示，destroy() 销毁。
 */
public class InterstitialUIController {
    private static final String TAG = "InterstitialUI";

    /**
     * Replaced on every show; destroy does not clear it.
     */
    public View rootView;
    private Dialog dialog;
    private InterstitialVideoView videoView;
    private BaseAdInfo adInfo;
    private InterstitialAd.InterstitialAdInteractionListener listener;
    private AdMonitorReporter<BaseAdInfo> reporter;
    private AdClickHandler<BaseAdInfo> clickHandler;
    /**
     * Reset by each showAd; it guards close so CLOSE and onAdClosed fire at most once per show,
     * whether the close button or a dialog cancel triggers it.
     */
    private boolean closed;

    public void showAd(Activity activity, BaseAdInfo adInfo, InterstitialAd.InterstitialAdInteractionListener listener) {
        // Returns silently, with no listener callback, when there is nothing to show or the
        // activity is reported dead.
        if (activity == null || adInfo == null || ActivityUtils.isActivityDead(activity)) {
            Logger.verbose(TAG, "show: no activity or no ad");
            return;
        }
        // Clears any dialog and video from an earlier show before adInfo and listener are
        // replaced; the earlier listener gets no onAdClosed for that display.
        destroy();
        this.adInfo = adInfo;
        this.listener = listener;
        closed = false;
        // Built only once per controller, from the application context, so they do not keep this
        // show's Activity.
        if (reporter == null) {
            Context context = activity.getApplicationContext();
            reporter = new AdMonitorReporter<>(context, TAG);
            clickHandler = new AdClickHandler<>(context, reporter);
        }
        rootView = LayoutInflater.from(activity).inflate(R.layout.mimo_interstitial, null);
        ImageView picture = rootView.findViewById(R.id.mimo_interstitial_picture);
        // With no cached image path the picture stays empty; decodeFile returns null for an
        // unreadable file, which also leaves it blank.
        if (!TextUtils.isEmpty(adInfo.getImgLocalPath())) {
            picture.setImageBitmap(BitmapFactory.decodeFile(adInfo.getImgLocalPath()));
        }
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick(ClickAreaType.TYPE_PICTURE);
            }
        });
        rootView.findViewById(R.id.mimo_interstitial_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Video appears only for video ads whose file is already cached locally; otherwise the
        // picture alone is shown.
        if (adInfo.isVideoAd() && !TextUtils.isEmpty(adInfo.getVideoLocalPath())) {
            showVideo(activity, (FrameLayout) rootView.findViewById(R.id.mimo_interstitial_video));
        }
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(rootView);
        // A back press cancels the dialog and is routed into the same close path as the close
        // button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                close();
            }
        });
        dialog.show();
        // VIEW is tracked only after dialog.show() returns, so a dialog that fails to show reports
        // nothing.
        reporter.trackEvent(AdEvent.VIEW, adInfo);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    private void showVideo(Activity activity, FrameLayout container) {
        // Kept in the field so showEndPage and destroy can release it later.
        videoView = new InterstitialVideoView(activity);
        videoView.setAdInfo(adInfo);
        container.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Made visible here; showEndPage hides it again with GONE to reveal the picture
        // underneath.
        container.setVisibility(View.VISIBLE);
        InterstitialVideoOverlay overlay = new InterstitialVideoOverlay(activity, videoView, adInfo);
        // Start, pause and resume are ignored; end, close and auto-skip all lead to the same end
        // page.
        overlay.setCallback(new InterstitialVideoView.Callback() {
            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoResume() {
            }

            @Override
            public void onVideoEnd() {
                showEndPage();
            }

            @Override
            public void onContentClick(View view) {
                // The click area comes from the overlay view that was tapped, so clickability
                // checks and handling use that area rather than the picture's.
                onAdClick(ViewUtils.getClickAreaType(view));
            }

            @Override
            public void onCloseVideo() {
                showEndPage();
            }

            @Override
            public void onAutoSkipToEnd(BaseAdInfo info) {
                showEndPage();
            }
        });
        try {
            // 浮层布局与其中的视图按名字查找：找不到时视频照常播放，只是没有浮层
            overlay.setupView(container);
            overlay.bindAdInfo(adInfo);
        } catch (RuntimeException e) {
            Logger.error(TAG, "video overlay not shown", e);
        }
        // Playback starts after the overlay attempt, so the video plays whether or not the overlay
        // was set up.
        videoView.play();
    }

    // 视频结束或被关掉：停掉视频，露出图片结束页
    private void showEndPage() {
        // Does nothing once destroy has nulled the field. Otherwise it releases the player and
        // hides the container added in showVideo, leaving the picture as the visible end page.
        if (videoView != null) {
            videoView.release();
            ((View) videoView.getParent()).setVisibility(View.GONE);
        }
    }

    private void onAdClick(ClickAreaType area) {
        // When checkClickable rejects the area, nothing is tracked, handled or forwarded to the
        // listener.
        if (!clickHandler.checkClickable(adInfo, area)) {
            return;
        }
        reporter.trackEvent(AdEvent.CLICK, adInfo);
        clickHandler.onAdClick(adInfo, area);
        if (listener != null) {
            listener.onAdClick();
        }
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        // CLOSE is tracked before destroy; destroy leaves adInfo and listener set, so onAdClosed
        // still reaches the listener afterward.
        reporter.trackEvent(AdEvent.CLOSE, adInfo);
        destroy();
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    // 销毁：关掉对话框，释放视频与点击处理注册的广播
    public void destroy() {
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        if (dialog != null) {
            dialog.setOnCancelListener(null);
            dialog.dismiss();
            dialog = null;
        }
        if (clickHandler != null) {
            // The handler itself is kept for the next showAd; only its registered receivers are
            // released.
            clickHandler.unregisterReceivers();
        }
    }
}
