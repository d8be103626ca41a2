/*
 * Reports the exposure and clicks of one loaded native ad and relays them to the app's interaction
 * listener. The loader supplies the ad data through setAdInfo. bindView then wires a click
 * listener on the view and posts an exposure check to the main-thread handler. Both paths report
 * through trackEvent before notifying the listener. release removes a pending exposure check and
 * unregisters the click handler's receivers.
 */
package ad.mimo.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import app.ads.interstitial.AppContext;
import app.ads.interstitial.Logger;
import app.ad.cache.LaunchActivityHolder;
import app.ad.tracking.AdMonitorReporter;
import ads.overlay.ExposureChecker;
import adsdk.core.internal.common.base.click.AdClickHandler;
import guard.strings.codec.core.impl.StringDecoder;

public class NativeAdInteractor {

    public AdMonitorReporter<BaseAdInfo> eventTracker;
    public AdClickHandler<BaseAdInfo> clickTracker;
    public ExposureChecker exposureHelper;

    public View adView;
    public com.miui.zeus.mimo.sdk.NativeAd.NativeAdInteractionListener interactionListener;
    public BaseAdInfo adInfo;

    public Handler mainHandler;

    public NativeAdInteractor() {
        Context context = AppContext.getContext();
        // This reporter is shared with the click handler built on the next line.
        eventTracker = new AdMonitorReporter<>(context, StringDecoder.decode(new byte[]{}, 105));
        clickTracker = new AdClickHandler<>(context, eventTracker);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void bindView(View adView, com.miui.zeus.mimo.sdk.NativeAd.NativeAdInteractionListener interactionListener) {
        this.adView = adView;
        this.interactionListener = interactionListener;

        // Runs after both fields are stored, because bindClick returns early on a null adView and
        // its click listener reads interactionListener at click time.
        bindClick();

        exposureHelper = new ExposureChecker(mainHandler, adView, new ExposureChecker.AdShowListener() {
            @Override
            public void onAdShow() {
                if (adInfo != null) {
                    // The launch activity is attached to the ad data only at exposure time, just
                    // before the VIEW event is reported.
                    adInfo.setLaunchActivity(LaunchActivityHolder.getInstance().getLaunchActivity());
                }
                handleShow();
            }
        });
        mainHandler.removeCallbacks(exposureHelper);
        mainHandler.post(exposureHelper);
    }

    public final void bindClick() {
        if (adView == null) {
            return;
        }
        adView.requestFocus();
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For each click, CLICK is reported first, then the click handler gets the ad
                // data, then the app is told; adInfo is read at click time, not at bind time.
                trackEvent(AdEvent.CLICK);
                clickTracker.postClickEvent(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }
        });
    }

    public final void handleShow() {
        trackEvent(AdEvent.VIEW);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public void release() {
        if (clickTracker != null) {
            clickTracker.unregisterReceivers();
        }

        if (exposureHelper != null) {
            mainHandler.removeCallbacks(exposureHelper);
        }
    }

    public final void trackEvent(AdEvent event) {
        Logger.log(StringDecoder.decode(new byte[]{}, 226), new Object[]{StringDecoder.decode(new byte[]{}, 61), event.name(),
                StringDecoder.decode(new byte[]{}, 49), event.name()});
        // adInfo is still null here if setAdInfo was never called.
        eventTracker.trackEvent(event, adInfo);
    }

}
