/*
 * Builds a vertical LinearLayout for one feed ad, places it in a container, and wires up clicks,
 * close, video start and exposure. bindAd builds the view and caches it per ad object. showAd
 * calls bindAd, attaches the view, and sets listeners by child position, so the close label must
 * stay the last child. A click passes AdClickHandler.checkClickable before it is tracked and
 * handled. Exposure is checked by an ExposureChecker posted to the main handler. release undoes
 * the checker, video and receivers so the next bindAd builds afresh.
 */
package app.ad.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ads.overlay.ExposureChecker;
import adsdk.core.internal.common.base.click.AdClickHandler;
import app.ad.tracking.AdMonitorReporter;
import app.ads.interstitial.AppContext;
import app.ads.interstitial.Logger;

/**
 * 信息流广告的渲染：素材（图片或视频）、标题、描述、按钮与关闭；
 * 曝光由 ExposureChecker 判定，点击交给 AdClickHandler，事件由 AdMonitorReporter 上报。
 */
public class FeedAdPresenter {
    private static final String TAG = "FeedAdPresenter";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared with clickHandler, so click handling and this class report through the same reporter.
     */
    private final AdMonitorReporter<BaseAdInfo> reporter;
    private final AdClickHandler<BaseAdInfo> clickHandler;
    private ExposureChecker exposureChecker;
    private LinearLayout adView;
    private VideoView videoView;
    private BaseAdInfo boundAd;
    /**
     * Read only when the video prepares. Changing it afterwards does not change the volume of a
     * player that is already prepared.
     */
    private boolean muted = true;

    public FeedAdPresenter() {
        Context context = AppContext.getContext();
        reporter = new AdMonitorReporter<>(context, TAG);
        clickHandler = new AdClickHandler<>(context, reporter);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    // 按广告建出视图（同一广告只建一次）
    public View bindAd(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        // The cache hit is by object identity, so a different BaseAdInfo with equal content still
        // rebuilds the view.
        if (adView != null && boundAd == adInfo) {
            return adView;
        }
        boundAd = adInfo;
        Context context = AppContext.getContext();
        adView = new LinearLayout(context);
        adView.setOrientation(LinearLayout.VERTICAL);
        // Video needs both the video flag and a local path; otherwise an image is used. When there
        // is no local image path, a blank ImageView is still added.
        if (adInfo.isVideoAd() && !TextUtils.isEmpty(adInfo.getVideoLocalPath())) {
            videoView = new VideoView(context);
            videoView.setVideoPath(adInfo.getVideoLocalPath());
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // 0 mutes both channels and 1 is full volume.
                    float volume = muted ? 0f : 1f;
                    mp.setVolume(volume, volume);
                }
            });
            adView.addView(videoView);
        } else {
            videoView = null;
            ImageView imageView = new ImageView(context);
            if (!TextUtils.isEmpty(adInfo.getImgLocalPath())) {
                imageView.setImageBitmap(BitmapFactory.decodeFile(adInfo.getImgLocalPath()));
            }
            adView.addView(imageView);
        }
        // Title and summary are added only when non-empty, so the view has four to six children.
        addText(context, adInfo.getTitle());
        addText(context, adInfo.getSummary());
        Button button = new Button(context);
        button.setText(adInfo.getButtonName());
        adView.addView(button);
        // Must stay the last child added, because showAd treats the final child as the close
        // control.
        TextView closeView = new TextView(context);
        closeView.setText("关闭");
        adView.addView(closeView);
        return adView;
    }

    private void addText(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView view = new TextView(context);
            view.setText(text);
            adView.addView(view);
        }
    }

    public void showAd(Activity activity, final ViewGroup container, final BaseAdInfo adInfo,
                       final FeedAd.FeedInteractionListener listener) {
        final View view = bindAd(adInfo);
        // A null ad or container reports render failure with ERROR_3001 and attaches nothing.
        if (view == null || container == null) {
            Logger.verbose(TAG, "nothing to show");
            if (listener != null) {
                listener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
            }
            return;
        }
        // Set before any click can happen, so click handling has the hosting activity.
        adInfo.setLaunchActivity(activity);
        // Clears the container so it holds only this ad.
        container.removeAllViews();
        container.addView(view);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click refused by checkClickable is dropped silently: there is no tracking, no
                // handler call and no listener callback.
                if (!clickHandler.checkClickable(adInfo, null)) {
                    return;
                }
                reporter.trackEvent(AdEvent.CLICK, adInfo);
                clickHandler.onAdClick(adInfo, null);
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        };
        // Every child except the last gets the ad click. With title and summary present there are
        // five children, so indices 0 to 3 (media, title, summary, button) are covered.
        for (int i = 0; i < adView.getChildCount() - 1; i++) {
            adView.getChildAt(i).setOnClickListener(click);
        }
        // The last child, the close label, tracks CLOSE and removes the view. It does not free
        // resources; that is left to release.
        adView.getChildAt(adView.getChildCount() - 1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reporter.trackEvent(AdEvent.CLOSE, adInfo);
                container.removeView(view);
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        // Render success is reported before the video starts and before exposure checking begins.
        if (listener != null) {
            listener.onRenderSuccess();
        }
        if (videoView != null) {
            videoView.start();
            reporter.trackEvent(AdEvent.VIDEO_START, adInfo);
        }
        exposureChecker = new ExposureChecker(mainHandler, view, new ExposureChecker.AdShowListener() {
            @Override
            public void onAdShow() {
                reporter.trackEvent(AdEvent.VIEW, adInfo);
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        // Posted on mainHandler, so release can remove the same checker through the same handler.
        mainHandler.post(exposureChecker);
    }

    public void release() {
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
            exposureChecker = null;
        }
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        // Runs on every release; the click handler stays the same instance across binds.
        clickHandler.unregisterReceivers();
        // Clearing both fields makes the next bindAd build a new view, even for the same ad.
        adView = null;
        boundAd = null;
    }
}
