/*
 * Renders an ad's HTML template into a host ViewGroup and relays the template's web-side events to
 * the ad listener and the event reporters. render stores the ad, container and listener, then on
 * the main thread clears the container, builds an HtmlTemplateView, loads the ad's H5 template and
 * adds it. Success goes through notifyShown, and a missing ad or template goes through
 * notifyRenderFailed. The listener from createWebEventListener reads the fields render sets, so
 * render must run before any web callback arrives. destroy unregisters the click handler's
 * receivers and empties the container.
 */
package app.ad.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import ad.template.web.HtmlTemplateView;

import app.ad.cache.AdInfoCache;
import app.ad.cache.LaunchActivityHolder;
import adsdk.core.internal.common.base.click.AdClickHandler;
import app.ad.tracking.AdMonitorReporter;
import app.ads.interstitial.ActivityUtils;
import app.ads.interstitial.AppContext;
import app.ads.interstitial.Logger;
import app.ads.interstitial.ThreadUtils;
import app.tracking.AnalyticsTracker;
import app.util.decode.ByteStringDecoder;
import app.util.decode.StringDecoder;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

public class TemplateAdView{

    /**
     * A new instance is created on each render and set to null when the template is dismissed.
     */
    public HtmlTemplateView templateController;
    public BaseAdInfo adInfo;
    public ViewGroup container;
    public AdClickHandler<BaseAdInfo> templateView;
    public TemplateAd.TemplateAdInteractionListener adListener;
    public AdMonitorReporter<BaseAdInfo> eventReporter;
    /**
     * Set when render starts and passed to AnalyticsTracker by both the shown and the
     * render-failed reports.
     */
    public long startTime;

    /**
     * The click handler is built around the same reporter, so both share one event reporter.
     */
    public TemplateAdView() {
        Context context = AppContext.getContext();
        eventReporter = new AdMonitorReporter<>(context, StringDecoder.decode(new byte[]{}, 118));
        templateView = new AdClickHandler<>(context, eventReporter);
    }

    /**
     * Returns without acting if the url is empty, no container is set, or the container's activity
     * is missing or dead; any exception is logged rather than thrown.
     */
    public final void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (this.container == null) {
                return;
            }
            Activity activity = ActivityUtils.getActivity(container);
            if (activity == null || ActivityUtils.isActivityDead(activity)) {
                return;
            }

            // The ad is cached under its id, which is the same id put into the intent below.
            AdInfoCache.put(adInfo.getId(), adInfo);

            Intent intent = new Intent(activity, WebViewActivity.class);
            // NEW_TASK lets startActivity run even when the caller is not tied to an existing
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 152), adInfo.getId());
            intent.putExtra(StringDecoder.decode(new byte[]{}, 90), url);
            intent.putExtra(ByteStringDecoder.decode(new byte[]{}, 5), ByteStringDecoder.decode(new byte[]{}, 68));

            activity.startActivity(intent);
            Logger.info(ByteStringDecoder.decode(new byte[]{}, 151), ByteStringDecoder.decode(new byte[]{}, 158));
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 12), ByteStringDecoder.decode(new byte[]{}, 165), e);
        }
    }

    public void render(final BaseAdInfo info, ViewGroup container, TemplateAd.TemplateAdInteractionListener listener) {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 9));
        // The fields are set on the calling thread before the runnable is posted, so callbacks see
        // this ad, container and listener.
        startTime = System.currentTimeMillis();
        this.container = container;
        this.adInfo = info;
        if (adInfo != null) adInfo.setLaunchActivity(LaunchActivityHolder.getInstance().getLaunchActivity());
        this.adListener = listener;

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing first keeps a repeated render from stacking a second template over
                    // the old one.
                    TemplateAdView.this.container.removeAllViews();
                    templateController = new HtmlTemplateView(AppContext.getContext());
                    // A null ad is reported as ERROR_3008 only after the container has been
                    // cleared.
                    if (info == null) {
                        Logger.verbose(ByteStringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 38));
                        notifyRenderFailed(MimoAdError.ERROR_3008);
                        return;
                    }

                    String template = info.getH5Template();
                    if (TextUtils.isEmpty(template)) {
                        // encoded log tag
                        byte[] tagBytes = new byte[]{-118, -17, -126, -14, -98, -1, -117, -18, -69, -14,
                                -79, -34, -80, -60, -74, -39, -75, -39, -68, -50};
                        Logger.verbose(ByteStringDecoder.decode(tagBytes, 222), ByteStringDecoder.decode(new byte[]{}, 112));
                        notifyRenderFailed(MimoAdError.ERROR_3008);
                        return;
                    }
                    // The listener is attached before the HTML loads, so events raised while
                    // loading are not lost.
                    templateController.setTemplateUIControllerAdListener(createWebEventListener());
                    templateController.loadHtmlContent(info.getH5Template());
                    TemplateAdView.this.container.addView(templateController);

                    notifyShown();
                } catch (Exception e) {
                    Logger.error(ByteStringDecoder.decode(new byte[]{}, 226), ByteStringDecoder.decode(new byte[]{}, 62), e);
                    // Unlike notifyRenderFailed, this path reports ERROR_3001 only to the
                    // listener, with no analytics report.
                    if (adListener != null) {
                        adListener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE,
                                MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }
        });
    }

    public void destroy() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 155));
        // Null checks let destroy run safely even if construction or render did not complete.
        if (templateView != null) templateView.unregisterReceivers();
        if (container != null) container.removeAllViews();
    }


    public final void reportAdEvent(AdEvent event) {
        if (eventReporter == null) {
            return;
        }
        // A click is tracked asynchronously together with the template's view event info, and
        // every other event is tracked directly.
        if (event == AdEvent.CLICK) {
            eventReporter.trackAsync(event, this.adInfo, templateController.getViewEventInfo());
        } else {
            eventReporter.trackEvent(event, this.adInfo);
        }
    }

    public final void notifyShown() {
        Logger.verbose(StringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 62));
        // The reporter, analytics and listener are notified in that order, with the listener last.
        reportAdEvent(AdEvent.VIEW);
        AnalyticsTracker.reportAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 74),
                ByteStringDecoder.decode(new byte[]{}, 7), startTime, "");
        if (adListener != null) {
            adListener.onAdShow();
        }
    }

    public final void notifyRenderFailed(MimoAdError errorCode) {
        // The message is the error code and error text joined by fixed pieces, such as code then
        // text for ERROR_3008.
        String error = ByteStringDecoder.decode(new byte[]{}, 120) + errorCode.ERROR_CODE
                + ByteStringDecoder.decode(new byte[]{}, 201) + errorCode.ERROR_MSG;
        Logger.verbose(StringDecoder.decode(new byte[]{}, 28), error);
        // The analytics report needs the ad, so it is skipped when the ad is null, while the
        // listener is still told.
        if (adInfo != null) AnalyticsTracker.reportAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 28),
                ByteStringDecoder.decode(new byte[]{}, 169), startTime, ByteStringDecoder.decode(new byte[]{}, 219));
        if (adListener != null) {
            adListener.onAdRenderFailed(errorCode.ERROR_CODE, errorCode.ERROR_MSG);
        }
    }

    /**
     * These callbacks come from the HTML template: close, a click naming its area, and requests
     * for the privacy or permission page.
     */
    public interface WebEventListener {
        void onDismiss();

        void onClick(String clickArea);

        void onAppPrivacy();

        void onAppPermission();
    }

    // Each call builds a fresh listener for the template's web callbacks.
    public final WebEventListener createWebEventListener(){
        return new WebEventListener() {
            @Override
            public void onDismiss() {
                // The view removal is posted to the main thread, while onAdDismissed below runs at
                // once on the calling thread, so the listener may hear of the dismissal before the
                // view is gone.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(templateController);
                        templateController = null;
                        reportAdEvent(AdEvent.CLOSE);
                    }
                });
                if (adListener != null) {
                    adListener.onAdDismissed();
                }
            }

            @Override
            public void onClick(String ct) {
                // The area string is mapped to a ClickAreaType, and the click handler decides
                // whether that area counts as a click for this ad.
                ClickAreaType type = ClickAreaType.typeOf(ct);
                if (!templateView.checkClickable(adInfo, type)) {
                    return;
                }
                // The click is handled first, then reported, then passed to the listener.
                templateView.onAdClick(adInfo, type);
                reportAdEvent(AdEvent.CLICK);
                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onAppPrivacy() {
                // Opens the ad's privacy URL in the in-app web view, using the same checks as
                // openWebView.
                openWebView(adInfo.getAppPrivacy());
            }

            @Override
            public void onAppPermission() {
                openWebView(adInfo.getAppPermission());
            }
        };
    }
}
