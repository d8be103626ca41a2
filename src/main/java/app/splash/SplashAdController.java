/*
 * Shows a splash ad inside a host container. showAd checks the ad info and its local image path,
 * then on the main thread inflates the template and fills whichever picture, label, button,
 * countdown and app-detail views the template has. It then wires click handlers, starts a
 * one-second countdown, fades the container in and reports the view. Fading in posts a timeout
 * task that dismisses the ad later; dismissal fades the container out, empties it and stops the
 * timer. The listener, ad info, container and inflated view are fields shared by every step, so
 * showAd must have set the container before dismissAd, fadeOutAndRemove or openWebPage can do
 * anything.
 */
package app.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import codec.text.runtime.core.decode.ByteStringDecoder;
import codec.text.runtime.core.decode.StringDecoder;

import app.sdk.assets.common.task.Task;
import app.ads.interstitial.ResourceUtils;
import app.ads.interstitial.AppContext;
import app.ads.interstitial.Logger;
import app.ads.interstitial.ViewUtils;
import app.ads.interstitial.ActivityUtils;
import app.ads.interstitial.ThreadUtils;
import app.ads.interstitial.TimeUtils;
import app.tracking.AnalyticsTracker;
import app.ad.tracking.AdMonitorReporter;
import adsdk.core.internal.common.base.click.AdClickHandler;
import app.ads.animation.FlipController;
import adsdk.core.internal.base.impl.common.MainThreadTimer;
import app.ad.cache.LaunchActivityHolder;
import app.ad.cache.AdInfoCache;

/**
 * Splash ad controller.
 */
public class SplashAdController {

    /**
     * Root of the inflated template, assigned on the main thread inside showAd; click tracking
     * reads its recorded view event info, so it must exist before any click is tracked.
     */
    public EventRecordRelativeLayout adView;
    public ViewGroup adContainer;
    public BaseAdInfo adInfo;
    public SplashAdTemplateType templateType;
    public SplashAd.SplashAdListener adListener;
    public long loadTime;
    /**
     * Seconds shown on the skip view. Each timer tick lowers it by one and nothing resets it, so a
     * controller counts down only once.
     */
    public int countdownSeconds = 5;
    /**
     * Animates the call-to-action button; attachExposureView creates it on first use and reuses it
     * afterwards, and destroy stops it.
     */
    public FlipController adController;

    /**
     * Drives the countdown display only; ending the ad is left to timeoutTask, and the timer is
     * stopped at the end of the fade-out or in destroy.
     */
    public MainThreadTimer countdownTimer = new MainThreadTimer();
    public AdClickHandler<BaseAdInfo> renderReporter;
    public AdMonitorReporter<BaseAdInfo> eventReporter;

    /**
     * Length of both the fade-in and the fade-out, a quarter of TimeUtils.MILLIS_PER_SECOND.
     */
    public static final int ANIM_DURATION = TimeUtils.MILLIS_PER_SECOND / 4;
    /**
     * Five of TimeUtils.MILLIS_PER_SECOND, counted from fade-in, before timeoutTask dismisses the
     * ad.
     */
    public static final int TIMEOUT_DELAY = TimeUtils.MILLIS_PER_SECOND * 5;

    // Dismisses the ad when it is still shown after TIMEOUT_DELAY.
    public Runnable timeoutTask = new Task(StringDecoder.decode(new byte[]{}, 25),
            ByteStringDecoder.decode(new byte[]{}, 211)) {
        @Override
        public void execute() throws Exception {
            dismissAd();
        }
    };

    /**
     * Builds one monitor reporter from the application context and gives it to the click handler,
     * so click handling and event tracking report through the same reporter.
     */
    public SplashAdController() {
        Context context = AppContext.getContext();
        this.eventReporter = new AdMonitorReporter<>(context,
                StringDecoder.decode(new byte[]{}, 164));
        this.renderReporter = new AdClickHandler<>(context, eventReporter);
    }

    /**
     * Clicks are tracked asynchronously together with adView's recorded touch info, which needs
     * the view to be inflated. Every other event is tracked directly with only the ad info.
     */
    public final void trackEvent(AdEvent event) {
        Object[] args = {};
        Logger.debugFormat(StringDecoder.decode(new byte[]{}, 250), args);
        if (event == AdEvent.CLICK) {
            eventReporter.trackAsync(event, adInfo, adView.getViewEventInfo());
        } else {
            eventReporter.trackEvent(event, adInfo);
        }
    }

    public void showAd(BaseAdInfo adInfo, ViewGroup container, SplashAd.SplashAdListener adListener) {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 49),
                ByteStringDecoder.decode(new byte[]{}, 88));
        // The listener is stored before validation so the failure callbacks below still reach the
        // caller.
        this.adListener = adListener;
        // Returns before any field but the listener is set, so notifyLoadFailed sends its
        // analytics event only if an earlier showAd already stored ad info.
        if (adInfo == null || container == null) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, 140),
                    StringDecoder.decode(new byte[]{}, 21) + (adInfo == null) +
                            StringDecoder.decode(new byte[]{}, 129) + (container == null));
            notifyLoadFailed(MimoAdError.ERROR_3001);
            return;
        }

        String splashImagePath = adInfo.getImgLocalPath();
        // Only an image already saved locally is shown; without a path the ad fails with
        // ERROR_3000 and nothing is inflated.
        if (TextUtils.isEmpty(splashImagePath)) {
            notifyLoadFailed(MimoAdError.ERROR_3000);
            return;
        }

        // Start time later passed to the analytics events for show and failure.
        this.loadTime = System.currentTimeMillis();
        // The host activity decides the template type, whose layout id is inflated below.
        this.templateType = SplashAdTemplateType.typeOf(ActivityUtils.getActivity(container));
        this.adContainer = container;
        this.adInfo = adInfo;
        this.adInfo.setLaunchActivity(LaunchActivityHolder.getInstance().getLaunchActivity());

        // Rendering is posted to the main thread, so showAd returns before any view exists;
        // success or failure reaches the caller only through the listener.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    adView = (EventRecordRelativeLayout) ViewUtils.inflateStandalone(
                            adContainer.getContext(), templateType.getLayoutId());
                    adContainer.addView(adView);

                    // Each lookup may return null when the template lacks that area, and every use
                    // below checks for null first.
                    ImageView splashImage = (ImageView) ViewUtils.findChildWithArea(adView,
                            ResourceUtils.getTagResource(StringDecoder.decode(new byte[]{
                                    -95, -56, -91, -54, -107, -26, -106, -6, -101, -24,
                                    -128, -33, -67, -36, -65, -44, -77, -63, -82, -37,
                                    -75, -47}, 204)),
                            ClickAreaType.TYPE_PICTURE);
                    TextView adMarkView = (TextView) ViewUtils.findChildWithArea(adView,
                            ResourceUtils.getTagResource(ByteStringDecoder.decode(new byte[]{}, 216)),
                            ClickAreaType.TYPE_ADMARK);
                    TextView adBrandView = (TextView) ViewUtils.findChildWithArea(adView,
                            ResourceUtils.getTagResource(ByteStringDecoder.decode(new byte[]{}, 229)),
                            ClickAreaType.TYPE_BRAND);
                    TextView adDescView = (TextView) ViewUtils.findChildWithArea(adView,
                            ResourceUtils.getTagResource(StringDecoder.decode(new byte[]{}, 14)),
                            ClickAreaType.TYPE_SUMMARY);
                    ViewGroup otherAreaView = (ViewGroup) ViewUtils.findChildWithArea(adView,
                            ResourceUtils.getTagResource(StringDecoder.decode(new byte[]{}, 193)),
                            ClickAreaType.TYPE_OTHER);
                    TextView adCtaView = (TextView) ViewUtils.findChildWithArea(adView,
                            ResourceUtils.getTagResource(StringDecoder.decode(new byte[]{}, 45)),
                            ClickAreaType.TYPE_BUTTON);
                    final MimoTemplateFiveElementsView fiveElementsView =
                            (MimoTemplateFiveElementsView) ViewUtils.findChildView(adView,
                            ResourceUtils.getTagResource(ByteStringDecoder.decode(new byte[]{}, 124)));
                    final SplashSkipCountDownView splashSkipCountDownView =
                            (SplashSkipCountDownView) ViewUtils.findChildWithArea(adView,
                            ResourceUtils.getTagResource(StringDecoder.decode(new byte[]{}, 9)),
                            ClickAreaType.TYPE_COUNTDOWN);

                    if (splashImage != null) {
                        Glide.with(adContainer.getContext()).load(splashImagePath).into(splashImage);
                    }
                    if (adMarkView != null) {
                        adMarkView.setText(SplashAdController.this.adInfo.getAdMarkSpannable());
                    }
                    if (adBrandView != null) {
                        adBrandView.setText(SplashAdController.this.adInfo.getTemplateAppName());
                    }
                    if (adDescView != null) {
                        adDescView.setText(SplashAdController.this.adInfo.getSummary());
                    }
                    if (adCtaView != null) {
                        adCtaView.setText(SplashAdController.this.adInfo.getButtonName());
                        // Starts the button animation once the text is set; a second call would
                        // stop and retarget the same controller.
                        attachExposureView(adCtaView);
                    }
                    if (splashSkipCountDownView != null) {
                        // Shows the starting count at once, since the timer's first tick comes one
                        // second later.
                        splashSkipCountDownView.setCountDown(String.valueOf(countdownSeconds));
                    }

                    if (fiveElementsView != null) {

                        fiveElementsView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 55)));
                        fiveElementsView.setElements(
                                null,
                                SplashAdController.this.adInfo.getAppDeveloper(),
                                SplashAdController.this.adInfo.getAppVersion(),
                                SplashAdController.this.adInfo.getAppPrivacy(),
                                SplashAdController.this.adInfo.getAppPermission(),
                                true,
                                true);
                        // The app-detail strip stays hidden unless the ad info asks for app
                        // elements, though its values and click listener are still set.
                        fiveElementsView.setVisibility(!SplashAdController.this.adInfo.isUseAppElements() ? View.GONE : View.VISIBLE);

                        fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.OnItemClickListener() {
                            @Override
                            public void onPrivacyClick(View view, String url) {
                                openWebPage(url);
                            }

                            @Override
                            public void onPermissionClick(View view, String url) {
                                openWebPage(url);
                            }
                        });
                    }

                    // Each area gets its own listener instance; the listener learns which area was
                    // hit from the clicked view itself, not from the variable it was bound to.
                    bindClickListener(splashImage, createClickListener());
                    bindClickListener(adMarkView, createClickListener());
                    bindClickListener(adBrandView, createClickListener());
                    bindClickListener(adDescView, createClickListener());
                    bindClickListener(otherAreaView, createClickListener());
                    bindClickListener(adCtaView, createClickListener());

                    // The skip view records a close and dismisses without counting as an ad click.
                    bindClickListener(splashSkipCountDownView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackEvent(AdEvent.CLOSE);
                            dismissAd();
                        }
                    });

                    // First tick after one second, then every second. From 5 the display reads 5,
                    // 4, 3, 2, 1, 0. After the counter drops to -1, the clamp puts it back to 0 on
                    // the next tick, so the view keeps showing 0 and never a negative number.
                    countdownTimer.startTimer(1000L, 1000L, new Runnable() {
                        @Override
                        public void run() {
                            if (countdownSeconds <= 0) {
                                countdownSeconds = 0;
                            }
                            if (splashSkipCountDownView != null) {
                                splashSkipCountDownView.setCountDown(String.valueOf(countdownSeconds));
                            }
                            countdownSeconds--;
                        }
                    });

                    // Fading in also posts the timeout, so the dismissal countdown starts only
                    // after rendering has succeeded.
                    fadeInView(adContainer);
                    trackEvent(AdEvent.VIEW);
                    notifyAdShown();
                } catch (Exception e) {
                    Logger.error(ByteStringDecoder.decode(new byte[]{}, 48),
                            StringDecoder.decode(new byte[]{}, 206), e);
                    notifyLoadFailed(MimoAdError.ERROR_3001);
                    if (SplashAdController.this.adListener != null) {
                        SplashAdController.this.adListener.onAdRenderFailed();
                    }
                }
            }
        });
    }

    /**
     * The timeout is posted before the container is made visible and animated from transparent to
     * opaque.
     */
    public final void fadeInView(View view) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 184),
                StringDecoder.decode(new byte[]{}, 170));
        scheduleTimeout();
        adContainer.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(ANIM_DURATION);
        view.startAnimation(fadeIn);
    }

    /**
     * Clicks rejected by checkClickable for their area are dropped without tracking, listener
     * callbacks or dismissal.
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ClickAreaType areaType = ViewUtils.getClickAreaType(v);
                if (!renderReporter.checkClickable(adInfo, areaType)) {
                    return;
                }
                Logger.debug(ByteStringDecoder.decode(new byte[]{}, 146),
                        StringDecoder.decode(new byte[]{}, 220));
                trackEvent(AdEvent.CLICK);
                renderReporter.onAdClick(adInfo, areaType);
                handleClick();
            }
        };
    }

    /**
     * Can run after an early showAd failure: the container and button controller are null-checked,
     * while the timer and the timeout runnable always exist.
     */
    public void destroy() {
        if (renderReporter != null) {
            renderReporter.unregisterReceivers();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        countdownTimer.stopTimer();
        if (adController != null) {
            adController.stop();
        }
        cancelTimeout();
    }

    /**
     * The listener hears about the dismissal right away, while the fade-out is still running; the
     * views are removed only when the animation ends.
     */
    public final void dismissAd() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 1),
                ByteStringDecoder.decode(new byte[]{}, 215));
        fadeOutAndRemove();
        if (adListener != null) {
            adListener.onAdDismissed();
        }
    }

    /**
     * Posts to the app's main handler; cancelTimeout removes every pending post of this runnable,
     * so repeated scheduling is cleared by one cancel.
     */
    public final void scheduleTimeout() {
        AppContext.getMainHandler().postDelayed(
            timeoutTask,
                TIMEOUT_DELAY
        );
    }

    public final void cancelTimeout() {
        AppContext.getMainHandler().removeCallbacks(timeoutTask);
    }

    /**
     * The listener receives the error's code and message; the analytics event is sent only when ad
     * info is already stored.
     */
    public final void notifyLoadFailed(MimoAdError error) {
        String message = ByteStringDecoder.decode(new byte[]{}, 217) + error.ERROR_CODE +
                ByteStringDecoder.decode(new byte[]{}, 244) + error.ERROR_MSG;
        Logger.verbose(StringDecoder.decode(new byte[]{}, 114),
                message);
        if (adInfo != null) {
            AnalyticsTracker.reportAdEvent(
                    adInfo.getUpId(),
                    adInfo,
                    ByteStringDecoder.decode(new byte[]{}, 38),
                    StringDecoder.decode(new byte[]{}, 101),
                    loadTime,
                    StringDecoder.decode(new byte[]{}, 141));
        }
        if (adListener != null) {
            adListener.onAdLoadFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    public final void fadeOutAndRemove() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 128),
                ByteStringDecoder.decode(new byte[]{}, 18));
        // Cancelling first stops a pending timeout from dismissing again after a skip or click has
        // already done so.
        cancelTimeout();

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(ANIM_DURATION);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleanup waits for the animation to end so the fade-out is visible before the
                // container is emptied and hidden.
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
                countdownTimer.stopTimer();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        adContainer.startAnimation(fadeOut);
    }

    /**
     * Assumes ad info is set; it is called only at the end of a successful render, which happens
     * after the checks in showAd.
     */
    public final void notifyAdShown() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 187),
                ByteStringDecoder.decode(new byte[]{}, 205));
        AnalyticsTracker.reportAdEvent(
                adInfo.getUpId(),
                adInfo,
                StringDecoder.decode(new byte[]{}, 25),
                StringDecoder.decode(new byte[]{}, 12),
                loadTime,
                "");
        if (adListener != null) {
            adListener.onAdShow();
        }
    }

    public final void bindClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Returns silently on an empty URL, a missing container, or an activity that cannot be found
     * or is dead. Errors are logged and not rethrown, so clicks on privacy and permission links
     * never fail outward.
     */
    public final void openWebPage(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (adContainer == null) {
                return;
            }
            final Activity activity = ActivityUtils.getActivity(adContainer);
            if (activity == null || ActivityUtils.isActivityDead(activity)) {
                return;
            }

            // The ad info is cached under the same id that is passed as an intent extra below.
            AdInfoCache.put(adInfo.getId(), adInfo);

            Intent intent = new Intent(activity, WebViewActivity.class);
            // New-task flag added to the launch of the web view activity from the host activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 144), adInfo.getId());
            intent.putExtra(ByteStringDecoder.decode(new byte[]{}, 243), url);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 39),
                    StringDecoder.decode(new byte[]{}, 247));
            activity.startActivity(intent);
            Logger.info(StringDecoder.decode(new byte[]{ 96, 16, 124, 29, 110, 6, 71, 35, 118, 63, 124, 19, 125, 9,
                    123, 20, 120, 20, 113, 3 }, 51),
                    ByteStringDecoder.decode(new byte[]{}, 254));
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 86),
                    ByteStringDecoder.decode(new byte[]{}, 234), e);
        }
    }

    /**
     * A running animation is stopped before being pointed at the new view, and one controller is
     * reused, so destroy only has to stop one instance.
     */
    public final void attachExposureView(View view) {
        if (view != null) {
            if (adController != null && adController.isRunning()) {
                adController.stop();
            }
            if (adController == null) {
                adController = new FlipController(false);
            }
            adController.setTarget(view);
            adController.start();
        }
    }

    /**
     * A click fires onAdClick, then dismissAd fires onAdDismissed, so the listener always gets
     * both, in that order.
     */
    public final void handleClick() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 82),
                StringDecoder.decode(new byte[]{}, 177));
        if (adListener != null) {
            adListener.onAdClick();
        }
        dismissAd();
    }

}
