/*
 * Loads a full-screen splash ad through the mediation SDK's MMAdSplash and passes its events on to
 * an AdRequest, or to static AdRequest.report calls when no request is set. start and showSplash
 * store the request and then call loadSplash. loadSplash picks an activity, builds the ad config
 * and a new FrameLayout container, and hands that container either to the NativeAdHost or to an ad
 * container from AdManager2. It then loads the ad with a listener. Dismiss, skip and error all end
 * in destroy, which closes out the request and detaches the container. A single shared instance
 * keeps adRequest, container and unitId, and each load overwrites them.
 */
package ad.banner.mediation;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ad.core.manager.AdController;
import ad.core.manager.AdRequest;
import ad.core.manager.NativeAdHost;
import ads.report.DailyAdReporter;
import app.assets.util.AppLog;
import app.common.toast.ViewUtils;
import app.core.HostState;
import app.remote.config.SplashConfig;
import ad.util.text.codec.bytes.ByteStringDecoder;
import ad.util.text.codec.bytes.StringDecoder;

// Loads and shows the splash ad via Mi Mediation (MMAdSplash).
public class SplashAdLoader {

    /**
     * Created lazily by getInstance; the null check and the creation have no locking.
     */
    public static SplashAdLoader instance;
    public String logPrefix = ByteStringDecoder.decode(new byte[]{}, 62);
    /**
     * Replaced on every loadSplash and detached by destroy; the SDK renders the splash into it.
     */
    public FrameLayout container;
    /**
     * When null, each event is reported through AdRequest.report with unitId instead of being
     * passed to a request.
     */
    public AdRequest adRequest;
    public View adView;
    /**
     * Set only after an activity is found, so the no-activity report in loadSplash uses the unitId
     * from an earlier load, or null on the first one.
     */
    public String unitId;

    public static SplashAdLoader getInstance()  {
        if(instance == null) {
            instance = new SplashAdLoader();
        }
        return instance ;
    }

    public static void release(SplashAdLoader loader) {
        loader.destroy();
    }

    public static String getUnitId(SplashAdLoader loader) {
        return loader.unitId;
    }

    public static String getLogPrefix(SplashAdLoader loader) {
        return loader.logPrefix;
    }

    public static AdRequest getAdRequest(SplashAdLoader loader) {
        return loader.adRequest;
    }

    public void onRequestReady(AdRequest adRequest) {}

    /**
     * Stores the request before loading so that the listener and destroy see it; the host supplies
     * both the activity and the container.
     */
    public void start(AdRequest request, NativeAdHost nativeAdHost) {
        this.adRequest = request;
        this.loadSplash(request.getAdUnitId(), nativeAdHost);
    }

    /**
     * With a request, the placement is marked as shown and the request is released; without one,
     * the event is reported on the PRIMARY channel. The container is detached in both cases.
     */
    public final void destroy() {
        if(adRequest != null) {
            AdController.getManager().markAdShown(adRequest.getPlacementId());
            adRequest.release();
        } else {
            AdRequest.report(StringDecoder.decode(new byte[]{}, 113), AdRequest.Channel.PRIMARY, this.unitId);
        }

        ViewUtils.detach(container);
    }

    /**
     * Same as start but with no host, so the activity comes from HostState and the container is
     * built and attached here.
     */
    public void showSplash(AdRequest adRequest) {
        this.adRequest = adRequest;
        loadSplash(this.adRequest.getAdUnitId(), null);
    }

    public final void loadSplash(String unitId, NativeAdHost nativeAdHost) {
        // The host's activity wins; otherwise the ad activity tracked by HostState is used.
        Activity activity = nativeAdHost != null
                ? nativeAdHost.getActivity() : HostState.getManager().getAdActivity();
        if (activity == null) {
            // No activity to show the splash on: report the failure and tear down.
            if (adRequest != null) {
                adRequest.reportFailure(StringDecoder.decode(new byte[]{}, 136), ByteStringDecoder.decode(new byte[]{}, 195), "", "");
            } else {
                AdRequest.report(ByteStringDecoder.decode(new byte[]{}, 104), AdRequest.Channel.SECONDARY, this.unitId);
            }
            destroy();
            return;
        }
        this.unitId = unitId;

        String logMessage = logPrefix + ByteStringDecoder.decode(new byte[]{}, 77) + this.unitId;
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 94), logMessage);
        MMAdSplash mMAdSplash = new MMAdSplash(activity, this.unitId);
        MMAdConfig mMAdConfig = new MMAdConfig();

        // Asks for a 1080x1920 portrait image, allows deep links, and waits at most 6000 ms (6
        // seconds) for the splash.
        mMAdConfig.imageHeight = 1920;
        mMAdConfig.imageWidth = 1080;

        mMAdConfig.supportDeeplink = true;
        mMAdConfig.splashAdTimeOut = 6000;

        mMAdConfig.setSplashActivity(activity);

        // A fresh container on every call; a container from an earlier call is not detached here.
        this.container = new FrameLayout(activity);
        // A failure while building the container is only printed, and load still runs, possibly
        // without a splash container set in the config.
        try {
            if(nativeAdHost != null) {
                nativeAdHost.handleClick(container, ByteStringDecoder.decode(new byte[]{}, 82));
            } else {
                ViewGroup view;
                // Built on the last activity, which may differ from the activity chosen above; a
                // null view leaves the container empty.
                adView = SplashConfig.getInstance().createSplashView(HostState.getManager().getLastActivity(), false);
                if(adView != null) {
                    this.container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }

                view = ad.core.manager.AdManager2.getManager().getAdContainer(ByteStringDecoder.decode(new byte[]{}, 76));
                // If getAdContainer returns null, this throws and the catch below absorbs it.
                view.addView(this.container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mMAdConfig.setSplashContainer(this.container);
            mMAdConfig.sloganColor = Color.WHITE;
        } catch (Throwable th) {
            th.printStackTrace();
        }

        logMessage = logPrefix + ByteStringDecoder.decode(new byte[]{}, 125);
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 10), logMessage);
        // Each callback logs first, then notifies the request, or reports on its own channel when
        // there is no request.
        mMAdSplash.load(mMAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdClicked() {
                String logMessage2 = SplashAdLoader.this.logPrefix + ByteStringDecoder.decode(new byte[]{}, 42);
                AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 62), logMessage2);
                if(adRequest != null) adRequest.onClick();
                else AdRequest.report(ByteStringDecoder.decode(new byte[]{}, 228), AdRequest.Channel.TERTIARY, SplashAdLoader.this.unitId);
            }

            @Override
            public void onAdDismissed() {
                String logMessage2 = SplashAdLoader.this.logPrefix + ByteStringDecoder.decode(new byte[]{}, 83);
                AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 132), logMessage2);
                if(adRequest != null) adRequest.onDismiss();
                // Dismissal tears everything down, so the container is removed once the splash
                // closes.
                release(SplashAdLoader.this);
            }

            @Override
            public void onAdShow() {
                String logMessage2 = SplashAdLoader.this.logPrefix + ByteStringDecoder.decode(new byte[]{}, 135);
                AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 167), logMessage2);
                // Called even when adRequest is null.
                DailyAdReporter.reportAdInfo(adRequest);
                if(adRequest != null) {
                    adRequest.onShow();
                    // A show counts as both shown and displayed; without a request, the two events
                    // are reported on the QUATERNARY and QUINARY channels.
                    adRequest.onDisplayed();
                }
                else {
                    AdRequest.report(ByteStringDecoder.decode(new byte[]{}, 55), AdRequest.Channel.QUATERNARY, SplashAdLoader.this.unitId);
                    AdRequest.report(ByteStringDecoder.decode(new byte[]{}, 227), AdRequest.Channel.QUINARY, SplashAdLoader.this.unitId);
                }
            }

            @Override
            public void onAdSkip() {
                String logMessage2 = SplashAdLoader.this.logPrefix + StringDecoder.decode(new byte[]{}, 66);
                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 129), logMessage2);
                if(adRequest != null) adRequest.onDismiss();
                // A skip is handled like a dismissal: onDismiss, then teardown.
                release(SplashAdLoader.this);
            }

            @Override
            public void onError(MMAdError mMAdError) {
                String logMessage2 = SplashAdLoader.this.logPrefix + ByteStringDecoder.decode(new byte[]{}, 213) + mMAdError.errorCode + ByteStringDecoder.decode(new byte[]{}, 93) + mMAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 128) + mMAdError.errorMessage;
                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 216), logMessage2);
                // The SDK error code is sent as a string, and the external code and message are
                // joined into the detail text.
                if(adRequest != null)
                    adRequest.reportFailure(StringDecoder.decode(new byte[]{}, 105), "", String.valueOf(mMAdError.errorCode), ByteStringDecoder.decode(new byte[]{}, 59) + mMAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 88) + mMAdError.errorMessage);
                else AdRequest.report(ByteStringDecoder.decode(new byte[]{}, 243), AdRequest.Channel.SECONDARY, SplashAdLoader.this.unitId);
                // An error also ends the splash, so the request is released and the container
                // detached.
                SplashAdLoader.release(SplashAdLoader.this);
            }
        });
    }

}
