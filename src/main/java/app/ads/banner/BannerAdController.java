/*
 * Runs one banner ad from show to release. show() stores the ad info, listener, scale and
 * container, then builds a BannerAdView on the main thread, and that view calls back into this
 * controller. When the view reports it is shown, onViewShown puts it in the container, replaces
 * any overlay with a new AdOverlayView and creates an ExposureChecker whose callback reports the
 * impression. createBannerView swaps in a new ad by sliding it over the current bannerView. It
 * does nothing but log unless show() has already set container and bannerView. Close, pause and
 * resume stop or restart the exposure checker on the shared main-thread handler.
 */
package app.ads.banner;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.banner.BannerAdView;
import ad.view.AdOverlayView;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import adsdk.core.internal.common.base.click.AdClickHandler;
import ads.overlay.ExposureChecker;
import app.ad.tracking.AdEventParams;
import app.ad.tracking.AdMonitorReporter;
import app.ads.interstitial.Logger;
import app.ads.interstitial.ViewUtils;
import app.device.DeviceInfo;
import app.tracking.AnalyticsTracker;
import textcodec.ByteStringDecoder;
import textcodec.IndexedStringDecoder;

import java.math.BigDecimal;

/**
 * 横幅广告控制器
 * 提供一种简单的入口管理 Banner 广告的创建与管理。
 */
public class BannerAdController implements BannerAdView.AdViewListener, AdOverlayView.OnShownListener {

    /**
     * Holds the application context from the constructor. It is used to build views and read the
     * screen size.
     */
    public Context context;

    public AdMonitorReporter<BaseAdInfo> monitorReporter;

    /**
     * The banner currently on screen. The swap animation's end or cancel replaces it, and
     * release() sets it to null.
     */
    public BannerAdView bannerView;
    public ViewGroup container;

    public BannerAd.BannerInteractionListener interactionListener;
    public BaseAdInfo adInfo;
    public AdClickHandler<BaseAdInfo> clickHandler;

    /**
     * Stored unchecked by show() and clamped only when a view is attached.
     */
    public float scale;

    /**
     * Runnable created for each shown view. Pause and release remove it from mainHandler, and
     * within this class only onResume posts it.
     */
    public ExposureChecker exposureChecker;
    public Handler mainHandler;
    /**
     * Set by show() and passed to analytics reports, so those reports can relate to the moment
     * show was called.
     */
    public long startTime = 0L;

    /**
     * False for the first show. createBannerView sets it true, so every later attach slides the
     * new view in.
     */
    public boolean translateEnabled;

    /**
    * 广告浮层
    */
    public AdOverlayView overlayView;

    /**
    * 横幅广告控制器
    *
    * @param context 上下文信息
    * @param reporter 事件打点监控
    */
    public BannerAdController(Context context, AdMonitorReporter<BaseAdInfo> reporter) {
        // Uses the application context, so the controller keeps no reference to the passed
        // activity or view context.
        this.context = context.getApplicationContext();
        monitorReporter = reporter;
        // Bound to the main looper, so work posted from show() or createBannerView runs on the UI
        // thread whatever thread calls them.
        mainHandler = new Handler(Looper.getMainLooper());
        clickHandler = new AdClickHandler<>(this.context, monitorReporter);
    }

    /**
    * 绑定banner视图
    *
    * @param view 横幅视图
    */
    public final void attachBannerView(BannerAdView view) {
        Logger.debug(IndexedStringDecoder.decode(new byte[]{}, 177), ByteStringDecoder.decode(new byte[]{}, 110));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // On the first display the view is only swapped in. On a refresh the new view starts one
        // short screen side to the right, and animateOverlay moves it to 0 while pushing the old
        // banner out.
        if (!translateEnabled) {
            container.removeAllViews();
            container.addView(view, params);
        } else {
            view.setTranslationX(DeviceInfo.getMinScreenSize(context));
            container.removeAllViews();
            container.addView(view, params);
            animateOverlay(view);
        }

        // 缩放比例限制在 (0, 1] 范围内
        BigDecimal bd = BigDecimal.valueOf(scale);
        BigDecimal bdMin = BigDecimal.valueOf(0.0);
        BigDecimal bdMax = BigDecimal.valueOf(1.0);
        if (bd.compareTo(bdMin) < 0) {
            scale = 0.01f;
        }
        if (bd.compareTo(bdMax) > 0) {
            scale = 1f;
        }

        // Scales the banner root, not the attached view, so the view itself keeps its match-parent
        // layout.
        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(scale);
            view.getBannerRoot().setScaleY(scale);
        }
    }

    @Override
    public void onAdClick(View view, AdEventParams params) {
        ClickAreaType type = ViewUtils.getClickAreaType(view);
        // The click area type comes from the clicked view. Clicks the handler rejects are dropped
        // before any tracking or callback.
        if (!clickHandler.checkClickable(adInfo, type)) {
            return;
        }
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 122), IndexedStringDecoder.decode(new byte[]{}, 195));
        // Order is async click tracking, then the handler's click action, then the listener's
        // onAdClick.
        monitorReporter.trackAsync(AdEvent.CLICK, adInfo, params);
        clickHandler.onAdClick(adInfo, type);
        notifyClick();
    }

    @Override
    public void onViewShown(BannerAdView view) {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 48), IndexedStringDecoder.decode(new byte[]{}, 255));
        // Passes startTime, set in show(), together with the ad's up id.
        AnalyticsTracker.reportAdEvent(adInfo.getUpId(), adInfo, IndexedStringDecoder.decode(new byte[]{}, 174), ByteStringDecoder.decode(new byte[]{}, 124), startTime, "");

        // Without a container nothing is attached or checked, but render success is still reported
        // below.
        if (container != null) {
            attachBannerView(view);

            // An existing overlay is removed first so the container holds only the new one.
            overlayView = findOverlay(container);
            if (overlayView != null) {
                container.removeView(overlayView);
            }
            overlayView = new AdOverlayView(container);
            // The checker's callback is the only caller of reportShow in this class, so
            // impressions depend on the checker running.
            exposureChecker = new ExposureChecker(mainHandler, container, new ExposureChecker.AdShowListener() {
                @Override
                public void onAdShow() {
                    reportShow();
                }
            });
            overlayView.setOnShownListener(this);
            container.addView(overlayView);
        }
        // Reached whether or not a container was present.
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    public final void reportShow() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 148), IndexedStringDecoder.decode(new byte[]{}, 224));
        // The view event is recorded with trackEvent before the listener's onAdShow.
        monitorReporter.trackEvent(AdEvent.VIEW, adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public final void notifyDismiss() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 1), IndexedStringDecoder.decode(new byte[]{}, 221));
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            // Clearing the listener makes dismissal the last callback it gets; later clicks, shows
            // and failures are not forwarded.
            interactionListener = null;
        }
    }

    public final void notifyRenderFail(int code, String message) {
        // Joins the code and the message into one log line.
        String errorMessage = ByteStringDecoder.decode(new byte[]{}, 146) + code + IndexedStringDecoder.decode(new byte[]{}, 48) + message;
        Logger.verbose(IndexedStringDecoder.decode(new byte[]{}, 198), errorMessage);
        if (interactionListener != null) {
            interactionListener.onRenderFail(code, message);
            // Also drops the listener, so a render failure is reported once.
            interactionListener = null;
        }
    }

    public final void notifyClick() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 244), IndexedStringDecoder.decode(new byte[]{}, 180));
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    /**
    * 创建横幅广告
    *
    * @param info 广告详细信息
    */
    public void createBannerView(final BaseAdInfo info) {
        Logger.debug(IndexedStringDecoder.decode(new byte[]{}, 80), IndexedStringDecoder.decode(new byte[]{}, 140));
        // All three must be set, which in practice means show() ran and its posted view creation
        // succeeded.
        if (container != null && info != null && bannerView != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Set before the new view exists, so when it reports shown,
                        // attachBannerView takes the sliding path.
                        translateEnabled = true;
                        // 新视图在切换动画结束后才成为当前 bannerView
                        BannerAdView newView = new BannerAdView(context);
                        newView.setViewListener(BannerAdController.this);
                        newView.setAdInfo(info);
                        // Later clicks, closes and impression reports refer to the new ad from
                        // here on.
                        adInfo = info;
                    } catch (Exception e) {
                        Logger.error(IndexedStringDecoder.decode(new byte[]{}, 12), ByteStringDecoder.decode(new byte[]{}, 148), e);
                        onFallback();
                    }
                }
            });
            return;
        }
        // Logs which of container, info and bannerView was null.
        Logger.verbose(ByteStringDecoder.decode(new byte[]{}, 145), IndexedStringDecoder.decode(new byte[]{}, 66) + (container == null) + ByteStringDecoder.decode(new byte[]{}, 150) + (info == null) + IndexedStringDecoder.decode(new byte[]{}, 150) + (bannerView == null));
    }

    public void show(final Activity activity, final BaseAdInfo info, final ViewGroup container, final float scaleParam, BannerAd.BannerInteractionListener interactionListener) {
        startTime = System.currentTimeMillis();

        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 136), ByteStringDecoder.decode(new byte[]{}, 81));
        this.adInfo = info;
        this.interactionListener = interactionListener;
        // A null ad fails at once with ERROR_2001 and clears the listener. Container and scale are
        // left untouched.
        if (info == null) {
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger.verbose(ByteStringDecoder.decode(new byte[]{}, 167), ByteStringDecoder.decode(new byte[]{}, 253));
            return;
        }
        info.setLaunchActivity(activity);
        scale = scaleParam;
        this.container = container;
        // The view is built on the main thread. Any exception there goes to onFallback instead of
        // reaching the caller.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.debug(ByteStringDecoder.decode(new byte[]{}, 19), IndexedStringDecoder.decode(new byte[]{}, 39));
                    bannerView = new BannerAdView(context);
                    bannerView.setViewListener(BannerAdController.this);
                    bannerView.setAdInfo(info);
                } catch (Exception e) {
                    Logger.error(IndexedStringDecoder.decode(new byte[]{}, 198), IndexedStringDecoder.decode(new byte[]{}, 232), e);
                    onFallback();
                }
            }
        });
    }

    @Override
    public void onFallback() {
        Logger.verbose(ByteStringDecoder.decode(new byte[]{}, 225), ByteStringDecoder.decode(new byte[]{}, 202));
        // Reads adInfo.getUpId(), so it relies on adInfo having been set by show() or
        // createBannerView.
        AnalyticsTracker.reportAdEvent(adInfo.getUpId(), adInfo, ByteStringDecoder.decode(new byte[]{}, 86), IndexedStringDecoder.decode(new byte[]{}, 221), startTime, ByteStringDecoder.decode(new byte[]{}, 140));

        if (interactionListener != null) {
            // Reports ERROR_3000 but, unlike notifyRenderFail, keeps the listener.
            interactionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    @Override
    public void onButtonClick() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 47), IndexedStringDecoder.decode(new byte[]{}, 235));
        // The close is tracked with no params. notifyDismiss then clears the listener before
        // release tears down the views.
        monitorReporter.trackAsync(AdEvent.CLOSE, adInfo, null);
        notifyDismiss();
        release();
    }

    public void release() {
        Logger.debug(IndexedStringDecoder.decode(new byte[]{}, 131), ByteStringDecoder.decode(new byte[]{}, 4));
        if (exposureChecker != null) {
            // Cancels a pending exposure check so no impression is reported after release.
            mainHandler.removeCallbacks(exposureChecker);
        }
        if (container != null) {
            // Also removes the overlay, since it is a child of the same container.
            container.removeAllViews();
        }
        clickHandler.unregisterReceivers();
        // With bannerView null, createBannerView only logs until show() runs again.
        bannerView = null;
    }

    @Override
    public void onPause() {
        Logger.debug(IndexedStringDecoder.decode(new byte[]{}, 191), ByteStringDecoder.decode(new byte[]{}, 234));
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
        }
    }

    @Override
    public void onResume() {
        Logger.debug(IndexedStringDecoder.decode(new byte[]{}, 31), ByteStringDecoder.decode(new byte[]{}, 10));
        if (exposureChecker != null) {
            // Removing before posting keeps at most one queued instance of the checker on the
            // handler.
            mainHandler.removeCallbacks(exposureChecker);
            mainHandler.post(exposureChecker);
        }
    }

    public ViewGroup getContainer() {
        return container;
    }

    public AdOverlayView findOverlay(ViewGroup container) {
        // Scans only direct children and returns the first AdOverlayView, or null when there is
        // none.
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof AdOverlayView) {
                return (AdOverlayView) child;
            }
        }
        return null;
    }

    public final void animateOverlay(final BannerAdView view) {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 233), ByteStringDecoder.decode(new byte[]{}, 153));
        // Returns without animating when there is no current banner to push out.
        if (bannerView == null) {
            Logger.verbose(ByteStringDecoder.decode(new byte[]{}, 58), IndexedStringDecoder.decode(new byte[]{}, 209));
            return;
        }
        // Both animations travel the shorter screen side. With 1080, the old banner goes from its
        // current X translation to -1080 while the new one goes from 1080 to 0, at the same time.
        int screenWidth = DeviceInfo.getMinScreenSize(context);

        ObjectAnimator moveOutAnimator = ObjectAnimator.ofFloat(bannerView, ByteStringDecoder.decode(new byte[]{}, 247), bannerView.getTranslationX(), -screenWidth);
        ObjectAnimator moveInAnimator = ObjectAnimator.ofFloat(view, ByteStringDecoder.decode(new byte[]{}, 7), screenWidth, 0);
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(moveOutAnimator, moveInAnimator);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (bannerView != null) {
                    bannerView.release();
                }
                bannerView = view;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel the old view is replaced but not released.
                bannerView = view;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }
}
