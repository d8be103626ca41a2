/*
 * Drives one banner ad slot. load stores the activity, ad data, container, scale and listener,
 * then builds and binds a BannerAdView2 on the main thread, and that view reports back through the
 * BannerViewListener methods here. When the view reports it was shown, the banner is placed in the
 * container, sliding in over the previous one once showAd has set the expanded flag. An AnchorView
 * is then re-added and an ExposureChecker is created whose callback records the view event. Pause,
 * resume and destroy cancel or repost that checker on the shared main-thread handler, while
 * clicks, closes and failures are tracked and forwarded to the app's interaction listener.
 */
package app.ads.banner;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.banner.BannerAdView2;
import ad.view.AnchorView;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ads.interstitial.ViewUtils;
import app.ads.interstitial.Logger;
import app.ad.tracking.AdEventParams;
import app.ad.tracking.AdMonitorReporter;
import app.tracking.AnalyticsTracker;
import app.device.DeviceInfo;
import ads.overlay.ExposureChecker;
import adsdk.core.internal.common.base.click.AdClickHandler;
import util.strings.ByteStringDecoder;
import util.strings.StringDecoder;

import java.math.BigDecimal;

public class BannerAdController2 implements BannerAdView2.BannerViewListener, AnchorView.OnShownListener {
    /**
     * Set by load; adjustBannerLayout reads its orientation and screen width, and it is passed to
     * bind.
     */
    public Activity activity;
    public AnchorView anchorView;
    /**
     * Current banner. load sets it at once, but a banner built by showAd only replaces it when its
     * slide animation ends or is cancelled.
     */
    public BannerAdView2 bannerView;
    public ViewGroup container;
    public BaseAdInfo adInfo;
    /**
     * Null until onAdShown runs with a container. It is the Runnable that onAdPause, onAdResume
     * and destroy remove from or post to mainHandler.
     */
    public ExposureChecker exposureChecker;
    public Context appContext;
    /**
     * Bound to the main looper, so view creation, binding and the exposure checker all run on the
     * UI thread.
     */
    public Handler mainHandler;
    /**
     * Cleared after a dismiss or render failure, so each of those reaches a given listener at most
     * once; onAdFallback leaves it set.
     */
    public BannerAd.BannerInteractionListener interactionListener;
    public AdMonitorReporter<BaseAdInfo> adEventDispatcher;
    public AdClickHandler<BaseAdInfo> clickHandler;
    /**
     * Wall-clock milliseconds taken at the start of load and passed to every analytics report.
     */
    public long loadStartTime = 0L;
    public float scale;
    /**
     * False until showAd runs; when true, layoutBanner takes the animated path.
     */
    public boolean isExpanded;

    /**
     * Keeps the application context rather than the one passed in, and shares the monitor reporter
     * with the click handler.
     */
    public BannerAdController2(Context context, AdMonitorReporter<BaseAdInfo> adEventDispatcher) {
        this.appContext = context.getApplicationContext();
        this.adEventDispatcher = adEventDispatcher;
        this.mainHandler = new Handler(Looper.getMainLooper());
        clickHandler = new AdClickHandler<>(appContext, adEventDispatcher);
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Reached only through the ExposureChecker callback via the static onAdShown bridge. The view
     * event is tracked with trackEvent, while clicks and closes use trackAsync.
     */
    public final void reportExposure() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 149));
        adEventDispatcher.trackEvent(AdEvent.VIEW, adInfo);
        BannerAd.BannerInteractionListener bannerInteractionListener = this.interactionListener;
        if (bannerInteractionListener != null) {
            bannerInteractionListener.onAdShow();
        }
    }

    public final void notifyAdClick() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 16));
        BannerAd.BannerInteractionListener bannerInteractionListener = this.interactionListener;
        if (bannerInteractionListener != null) {
            bannerInteractionListener.onAdClick();
        }
    }

    public final void notifyAdDismiss() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 23), ByteStringDecoder.decode(new byte[]{}, 246));
        BannerAd.BannerInteractionListener bannerInteractionListener = this.interactionListener;
        if (bannerInteractionListener != null) {
            bannerInteractionListener.onAdDismiss();
            // Dropping the listener stops any later dismiss or render failure from reaching it
            // again.
            this.interactionListener = null;
        }
    }

    public final void notifyRenderFail(int i, String str) {
        Logger.verbose(ByteStringDecoder.decode(new byte[]{}, 57), ByteStringDecoder.decode(new byte[]{}, 37) + i + StringDecoder.decode(new byte[]{}, 144) + str);
        BannerAd.BannerInteractionListener bannerInteractionListener = this.interactionListener;
        if (bannerInteractionListener != null) {
            bannerInteractionListener.onRenderFail(i, str);
            this.interactionListener = null;
        }
    }

    /**
     * These static accessors let the anonymous Runnable, animator and checker classes below read
     * and write the controller's fields.
     */
    public static Activity getActivity(BannerAdController2 bannerAdController) {
        return bannerAdController.activity;
    }

    public static BannerAdView2 setBannerView(BannerAdController2 bannerAdController, BannerAdView2 bannerAdView) {
        bannerAdController.bannerView = bannerAdView;
        return bannerAdView;
    }

    public static BannerAdView2 getBannerView(BannerAdController2 bannerAdController) {
        return bannerAdController.bannerView;
    }

    public static boolean setExpanded(BannerAdController2 bannerAdController, boolean z) {
        bannerAdController.isExpanded = z;
        return z;
    }

    public static Context getAppContext(BannerAdController2 bannerAdController) {
        return bannerAdController.appContext;
    }

    public static BaseAdInfo setAdInfo(BannerAdController2 bannerAdController, BaseAdInfo baseAdInfo) {
        bannerAdController.adInfo = baseAdInfo;
        return baseAdInfo;
    }

    /**
     * Bridge from the ExposureChecker callback created in onAdShown(BannerAdView2) to
     * reportExposure.
     */
    public static void onAdShown(BannerAdController2 bannerAdController) {
        bannerAdController.reportExposure();
    }

    @Override
    public void onAdClick(View view, AdEventParams adEventParams) {
        // The click area is classified from the tapped view. If checkClickable rejects it, nothing
        // is tracked or forwarded.
        ClickAreaType clickAreaType = ViewUtils.getClickAreaType(view);
        if (clickHandler.checkClickable(this.adInfo, clickAreaType)) {
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 172));
            // Tracks the click first, then hands it to the click handler, then notifies the app.
            adEventDispatcher.trackAsync(AdEvent.CLICK, this.adInfo, adEventParams);
            clickHandler.onAdClick(this.adInfo, clickAreaType);
            notifyAdClick();
        }
    }

    @Override
    public void onAdPause() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 3), ByteStringDecoder.decode(new byte[]{}, 8));
        ExposureChecker exposureChecker = this.exposureChecker;
        if (exposureChecker != null) {
            // Removing the checker cancels a pending exposure check. This does nothing before the
            // first successful show.
            this.mainHandler.removeCallbacks(exposureChecker);
        }
    }

    @Override
    public void onAdResume() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 241));
        ExposureChecker exposureChecker = this.exposureChecker;
        if (exposureChecker != null) {
            // Removing before posting keeps at most one copy of the checker queued.
            this.mainHandler.removeCallbacks(exposureChecker);
            this.mainHandler.post(this.exposureChecker);
        }
    }

    @Override
    public void onAdFallback() {
        Logger.verbose(StringDecoder.decode(new byte[]{}, 75), ByteStringDecoder.decode(new byte[]{}, 243));
        // Reached when building or binding a view throws in load or showAd. In showAd, adInfo is
        // replaced only after bind succeeds, so a failure there reports the previously shown ad.
        String upId = this.adInfo.getUpId();
        AnalyticsTracker.reportAdEvent(upId, this.adInfo, ByteStringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 164), this.loadStartTime, ByteStringDecoder.decode(new byte[]{}, 63));
        BannerAd.BannerInteractionListener bannerInteractionListener = this.interactionListener;
        if (bannerInteractionListener != null) {
            // Forwarded as ERROR_3000 without clearing the listener, unlike notifyRenderFail.
            bannerInteractionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    @Override
    public void onAdClose() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 195), ByteStringDecoder.decode(new byte[]{}, 53));
        // Order matters: close is tracked, then notifyAdDismiss clears the listener, then destroy
        // empties the container and unregisters click receivers.
        this.adEventDispatcher.trackAsync(AdEvent.CLOSE, this.adInfo, null);
        notifyAdDismiss();
        destroy();
    }

    @Override
    public void onAdShown(BannerAdView2 bannerAdView2) {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 72), ByteStringDecoder.decode(new byte[]{}, 246));
        String upId = this.adInfo.getUpId();
        // The analytics report is sent even when there is no container. Only the layout and
        // exposure setup below require one.
        AnalyticsTracker.reportAdEvent(upId, this.adInfo, StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 245), this.loadStartTime, "");
        if (this.container != null) {
            layoutBanner(bannerAdView2);
            // Removes any AnchorView already in the container so that only the fresh one added
            // below remains.
            this.anchorView = findAdView(this.container);
            if (this.anchorView != null) {
                this.container.removeView(this.anchorView);
            }
            this.anchorView = new AnchorView(this.container);
            // The checker is created here but not posted; onAdResume is where it is queued on
            // mainHandler.
            this.exposureChecker = new ExposureChecker(this.mainHandler, this.container, new ExposureChecker.AdShowListener() {
                @Override
                public void onAdShow() {
                    BannerAdController2.onAdShown(BannerAdController2.this);
                }
            });
            // The controller itself receives the anchor's shown notifications.
            this.anchorView.setOnShownListener(this);
            this.container.addView(this.anchorView);
        }
        // onRenderSuccess is sent whether or not a container was present.
        BannerAd.BannerInteractionListener bannerInteractionListener = this.interactionListener;
        if (bannerInteractionListener != null) {
            bannerInteractionListener.onRenderSuccess();
        }
    }

    // Slides the current banner out to the left while the new one slides in from the right.
    public final void animateIn(final BannerAdView2 bannerAdView2) {
        // Returns without animating when there is no current banner. For example, on a 1080 px
        // wide screen the old view moves from its current offset to -1080 while the new one moves
        // from 1080 to 0, both at the same time.
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 141));
        if (this.bannerView == null) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 97));
            return;
        }
        int screenWidth = DeviceInfo.getScreenWidth(this.appContext);
        // The old view is held as a FrameLayout, which the assignment shows BannerAdView2 extends.
        FrameLayout oldBannerView = this.bannerView;
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(oldBannerView, StringDecoder.decode(new byte[]{}, 146), oldBannerView.getTranslationX(), -screenWidth);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(bannerAdView2, ByteStringDecoder.decode(new byte[]{}, 239), screenWidth, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ofFloat, ofFloat2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                // On cancel, the new banner becomes current without the old one being released.
                BannerAdController2.setBannerView(BannerAdController2.this, bannerAdView2);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Here bannerView still refers to the outgoing banner, so it is released before
                // being replaced.
                if (BannerAdController2.getBannerView(BannerAdController2.this) != null) {
                    BannerAdController2.getBannerView(BannerAdController2.this).release();
                }
                BannerAdController2.setBannerView(BannerAdController2.this, bannerAdView2);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        animatorSet.start();
    }

    public final void layoutBanner(BannerAdView2 bannerAdView2) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 221));
        // The banner fills the container and is centered horizontally.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        if (!this.isExpanded) {
            this.container.removeAllViews();
            this.container.addView(bannerAdView2, layoutParams);
        } else {
            // In the expanded case, the new view is shifted one screen width to the right before
            // being added, so animateIn starts it off-screen.
            bannerAdView2.setTranslationX(DeviceInfo.getScreenWidth(this.appContext));
            this.container.removeAllViews();
            this.container.addView(bannerAdView2, layoutParams);
            animateIn(bannerAdView2);
        }
        // Landscape width limits are applied before scaling.
        adjustBannerLayout(bannerAdView2);
        float f = this.scale;
        // The checks use the original value f. For example, -0.2 becomes 0.01, 1.5 becomes 1.0,
        // and 0.5 is kept.
        if (BigDecimal.valueOf(f).compareTo(BigDecimal.valueOf(0.0d)) < 0) {
            this.scale = 0.01f;
        }
        if (BigDecimal.valueOf(f).compareTo(BigDecimal.valueOf(1.0d)) > 0) {
            this.scale = 1.0f;
        }
        // The scale is applied to both axes of the banner root, and only if that root exists.
        if (bannerAdView2.getBannerRoot() != null) {
            bannerAdView2.getBannerRoot().setScaleX(this.scale);
            bannerAdView2.getBannerRoot().setScaleY(this.scale);
        }
    }

    // In landscape, keeps the banner width between 1080/2340 and 1560/2340 of the screen width.
    public final void adjustBannerLayout(final BannerAdView2 bannerAdView2) {
        // TEMPLATE_1 banners skip the landscape adjustment entirely.
        if (BannerAdTemplateType.typeOf(this.adInfo) == BannerAdTemplateType.TEMPLATE_1) {
            return;
        }
        if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The banner stays hidden until the posted Runnable has measured and clamped it, so it
            // is never seen at its unclamped width.
            bannerAdView2.setVisibility(View.INVISIBLE);
            bannerAdView2.post(new Runnable() {
                @Override
                public void run() {
                    // Integer math multiplies before dividing. On a 2340 px wide screen, maxWidth
                    // is 1560 and minWidth is 1080.
                    int maxWidth = DeviceInfo.getScreenWidth(BannerAdController2.getActivity(BannerAdController2.this)) * 1560 / 2340;
                    int minWidth = DeviceInfo.getScreenWidth(BannerAdController2.getActivity(BannerAdController2.this)) * 1080 / 2340;
                    TextView downLoadView = bannerAdView2.getDownLoadView();
                    if (downLoadView != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) downLoadView.getLayoutParams();
                        // The left margin grows linearly from 7.3 dp at minWidth to 12.4 dp at
                        // maxWidth. It uses the width measured before clamping, so with a 2340 px
                        // screen and a 1320 px banner it adds half of 5.1 dp to 7.3 dp.
                        layoutParams.leftMargin = (DeviceInfo.dpToPx(bannerAdView2.getContext(), 5.1f) * (bannerAdView2.getWidth() - minWidth)) / (maxWidth - minWidth) + DeviceInfo.dpToPx(bannerAdView2.getContext(), 7.3f);
                        layoutParams.rightMargin = DeviceInfo.dpToPx(bannerAdView2.getContext(), 10.9f);
                        downLoadView.setLayoutParams(layoutParams);
                    }
                    ViewGroup.LayoutParams layoutParams2 = bannerAdView2.getLayoutParams();
                    // A width already inside the range is left as measured.
                    if (bannerAdView2.getWidth() > maxWidth) {
                        layoutParams2.width = maxWidth;
                    } else if (bannerAdView2.getWidth() < minWidth) {
                        layoutParams2.width = minWidth;
                    }
                    bannerAdView2.setLayoutParams(layoutParams2);
                    bannerAdView2.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Cancels the checker, clears the container, unregisters click receivers and drops bannerView,
     * so a later showAd logs and does nothing. The interaction listener is not cleared here.
     */
    public void destroy() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 105));
        ExposureChecker exposureChecker = this.exposureChecker;
        if (exposureChecker != null) {
            this.mainHandler.removeCallbacks(exposureChecker);
        }
        ViewGroup viewGroup = this.container;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        this.clickHandler.unregisterReceivers();
        this.bannerView = null;
    }

    /**
     * Checks direct children only and returns the first AnchorView, or null when there is none.
     */
    public AnchorView findAdView(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof AnchorView) {
                return (AnchorView) childAt;
            }
        }
        return null;
    }

    public void showAd(final BaseAdInfo baseAdInfo) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 4));
        // Requires a container, an ad and a current banner, which means load's posted Runnable has
        // run and destroy has not. Otherwise it logs which of the three were null.
        if (this.container != null && baseAdInfo != null && this.bannerView != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Setting expanded before bind makes the new view's shown callback take
                        // the animated layout path.
                        BannerAdController2.setExpanded(BannerAdController2.this, true);
                        BannerAdView2 newBannerView = new BannerAdView2(BannerAdController2.getAppContext(BannerAdController2.this));
                        newBannerView.setViewListener(BannerAdController2.this);
                        newBannerView.bind(BannerAdController2.getActivity(BannerAdController2.this), baseAdInfo);
                        BannerAdController2.setAdInfo(BannerAdController2.this, baseAdInfo);
                    } catch (Exception e) {
                        Logger.error(ByteStringDecoder.decode(new byte[]{}, 33), ByteStringDecoder.decode(new byte[]{}, 82), e);
                        BannerAdController2.this.onAdFallback();
                    }
                }
            });
            return;
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, 177), ByteStringDecoder.decode(new byte[]{}, 58) + (this.container == null) + ByteStringDecoder.decode(new byte[]{}, 202) + (baseAdInfo == null) + StringDecoder.decode(new byte[]{}, 30) + (this.bannerView == null));
    }

    /**
     * The start time is recorded first. The ad, activity and listener are stored before the null
     * check, so a missing ad is reported to the new listener as ERROR_2001.
     */
    public void load(final Activity activity, final BaseAdInfo baseAdInfo, ViewGroup viewGroup, float f, BannerAd.BannerInteractionListener bannerInteractionListener) {
        this.loadStartTime = System.currentTimeMillis();
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 150), ByteStringDecoder.decode(new byte[]{}, 139));
        this.adInfo = baseAdInfo;
        this.activity = activity;
        this.interactionListener = bannerInteractionListener;
        if (baseAdInfo == null) {
            MimoAdError mimoAdError = MimoAdError.ERROR_2001;
            notifyRenderFail(mimoAdError.ERROR_CODE, mimoAdError.ERROR_MSG);
            Logger.verbose(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 9));
            return;
        }
        // Scale and container are stored only for a non-null ad, so a failed load leaves the
        // previous values.
        baseAdInfo.setLaunchActivity(activity);
        this.scale = f;
        this.container = viewGroup;
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 229), ByteStringDecoder.decode(new byte[]{}, 29));
                    BannerAdController2 bannerAdController2 = BannerAdController2.this;
                    // bannerView is set before bind, so showAd can see a current banner even if
                    // binding later falls back.
                    BannerAdController2.setBannerView(bannerAdController2, new BannerAdView2(BannerAdController2.getAppContext(bannerAdController2)));
                    BannerAdController2.getBannerView(BannerAdController2.this).setViewListener(BannerAdController2.this);
                    BannerAdController2.getBannerView(BannerAdController2.this).bind(activity, baseAdInfo);
                } catch (Exception e) {
                    Logger.error(ByteStringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 130), e);
                    BannerAdController2.this.onAdFallback();
                }
            }
        });
    }
}
