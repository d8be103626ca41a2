/*
 * Full-screen rewarded-video page that is its own VideoAdView listener. onCreate resolves the ad
 * and its listener from the id in the intent, builds the player into the container, starts
 * playback and reports a view. Progress ticks and the end of playback both lead to reward(), which
 * fires onReward once and reveals the close button. End or error shows the end image. Lifecycle
 * callbacks pause, resume and release the player, and onDestroy reports the close.
 */
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.ss.qjgs.mi.R;

import ad.reward.loader.AdController;
import adsdk.core.internal.common.base.click.AdClickHandler;
import app.ad.cache.AdInfoCache;
import app.ad.tracking.AdMonitorReporter;
import com.miui.zeus.mimo.sdk.video.VideoAdView;
import strings.core.codec.impl.decode.ByteStringDecoder;

/**
 * 激励视频播放页：按 intent 里的广告 id 从 AdInfoCache 取广告、从 AdController 取交互监听，全屏播放视频。
 * 看到可跳过的时长（广告给的跳过时间，至多 30 秒）或播完即发奖励并显示关闭；播完显示结束页
 * （加载时抽出的末帧，没有时为广告图片）。离开本页即广告关闭。
 */
public class RewardVideoAdActivity extends Activity implements VideoAdView.OnVideoAdListener {
    private static final String TAG = "RewardVideoAd";
    // RewardVideoAdLoader 写入广告 id 用的同一个（隐藏的）键
    private static final String EXTRA_AD_ID = ByteStringDecoder.decode(new byte[]{}, 161);
    /**
     * Used both as the default skip time and as the cap on the ad's own skipTime.
     */
    private static final long SKIP_SECONDS = 30;

    protected BaseAdInfo adInfo;
    private long adId;
    private RewardVideoAd.RewardVideoInteractionListener listener;
    private AdMonitorReporter<BaseAdInfo> reporter;
    private AdClickHandler<BaseAdInfo> clickHandler;
    private VideoAdView videoView;
    private ImageView endView;
    private View closeView;
    /**
     * Makes reward() idempotent, because it is called on every progress tick past the threshold
     * and again at the end of the video.
     */
    private boolean rewarded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is used when the extra is missing. On a cache miss the activity finishes before any
        // view exists, so videoView stays null and onDestroy skips release, CLOSE reporting and
        // onAdDismissed.
        adId = getIntent().getLongExtra(EXTRA_AD_ID, -1);
        adInfo = AdInfoCache.get(adId);
        if (adInfo == null) {
            finish();
            return;
        }
        // May be null, so every listener call below is guarded.
        listener = AdController.getInstance().getListener(adId);
        reporter = new AdMonitorReporter<>(getApplicationContext(), TAG);
        clickHandler = new AdClickHandler<>(getApplicationContext(), reporter);
        setContentView(R.layout.mimo_reward_video);
        FrameLayout container = findViewById(R.id.mimo_reward_video);
        endView = findViewById(R.id.mimo_reward_end);
        closeView = findViewById(R.id.mimo_reward_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One handler is shared by the container and the end image. The clicked view picks the
        // area: picture for endView, video for anything else.
        View.OnClickListener adClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick(v == endView ? ClickAreaType.TYPE_PICTURE : ClickAreaType.TYPE_VIDEO);
            }
        };
        container.setOnClickListener(adClick);
        endView.setOnClickListener(adClick);
        videoView = new VideoAdView(this);
        videoView.setAdInfo(adInfo);
        videoView.setOnVideoAdListener(this);
        container.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Playback starts before the VIEW event and onAdPresent, so presentation is reported once
        // the player is set up.
        videoView.play();
        reporter.trackEvent(AdEvent.VIEW, adInfo);
        if (listener != null) {
            listener.onAdPresent();
        }
    }

    /**
     * Reports the click first, then lets the click handler act on the area, then notifies the
     * publisher's listener.
     */
    private void onAdClick(ClickAreaType area) {
        reporter.trackEvent(AdEvent.CLICK, adInfo);
        clickHandler.onAdClick(adInfo, area);
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * Besides paying out, this reveals the close button, so the user can leave as soon as the
     * reward is earned.
     */
    private void reward() {
        if (rewarded) {
            return;
        }
        rewarded = true;
        closeView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onReward();
        }
    }

    /**
     * Prefers the frame captured at load time. If none exists it decodes the cached ad image.
     */
    private void showEndPage() {
        Bitmap frame = AdController.getInstance().getVideoFrame(adId);
        // When both sources are missing, the end view shows no bitmap but still becomes visible
        // together with the close button.
        if (frame == null && adInfo.getImgLocalPath() != null) {
            frame = BitmapFactory.decodeFile(adInfo.getImgLocalPath());
        }
        endView.setImageBitmap(frame);
        endView.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps playback in step with the page: the video pauses when the page leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null videoView means onCreate bailed out, so nothing was shown and there is nothing to
        // release or report.
        if (videoView == null) {
            return;
        }
        videoView.release();
        clickHandler.unregisterReceivers();
        reporter.trackEvent(AdEvent.CLOSE, adInfo);
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    @Override
    public void onProgress(int position, int duration) {
        // The threshold is the ad's skipTime capped at 30 seconds, or 30 when the ad has none.
        // skipTime 15 rewards at position 15000 ms and skipTime 60 at 30000 ms. Reaching the
        // duration also counts.
        if (adInfo.isShowSkipButton(position, duration, SKIP_SECONDS, SKIP_SECONDS, false)) {
            reward();
        }
    }

    @Override
    public void onVideoEnd() {
        // reward() runs before showEndPage, so a video shorter than the threshold still pays out.
        // If a progress tick already rewarded, this call does nothing.
        reward();
        showEndPage();
    }

    // 播放出错：不发奖励，显示结束页供关闭
    @Override
    public void onPlayError() {
        showEndPage();
    }

    /**
     * The remaining listener callbacks need no action on this page.
     */
    @Override
    public void a() {
    }

    @Override
    public void onMuteChanged(boolean muted) {
    }

    @Override
    public void d() {
    }

    @Override
    public void hideMuteButton() {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }
}
