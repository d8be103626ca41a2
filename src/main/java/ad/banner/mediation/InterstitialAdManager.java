/*
 * Loads full-screen interstitial ads through the mediation SDK, keeps each loaded ad under its
 * request's ad id, and later shows, closes or releases it. loadAd builds an MMAdConfig sized for
 * the configured orientation, and on success stores the ad in adsById, replacing any older one for
 * that id. showAd must come after a successful load: it looks the ad up, attaches a listener that
 * forwards shown, click, close and render-failure events to the AdRequest, and posts the actual
 * show. The close and render-failure paths drop the ad from the map and destroy it.
 */
package ad.banner.mediation;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.assets.util.AppLog;
import app.assets.util.HandlerUtils;
import app.remote.config.SplashConfig;
import app.core.HostState;
import ads.report.DailyAdReporter;
import ad.core.manager.NativeAdHost;
import ad.core.manager.AdController;
import ad.core.manager.AdRequest;
import ad.support.text.codec.impl.StringDecoder;
import ad.support.text.codec.impl.TextDecoder;

public class InterstitialAdManager {
    /**
     * Holds at most one ad per ad id. Entries are added on load, read by showAd, and removed by
     * destroyAd, close or render failure.
     */
    public SparseArray<MMFullScreenInterstitialAd> adsById = new SparseArray<>();
    /**
     * Set false before each show and true in onAdShown, so onAdClosed calls closeAd only for an ad
     * that reached the screen. This one flag is shared by every ad this instance manages.
     */
    public boolean pendingClose;

    /**
     * Removes the entry before destroying it, so a later showAd for this id finds nothing. Any
     * exception is swallowed, so a failing onDestroy cannot reach the caller.
     */
    public void destroyAd(AdRequest adRequest) {

        try {
            int adId = adRequest.getAdId();
            MMFullScreenInterstitialAd mmFullScreenInterstitialAd = adsById.get(adId);
            adsById.remove(adId);
            if (mmFullScreenInterstitialAd != null) {
                mmFullScreenInterstitialAd.onDestroy();
            }
        } catch (Exception ignored) {
        }

    }


    public void showAd(final AdRequest adRequest, final NativeAdHost activityProvider) {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 78) + adRequest.getAdId());
        final MMFullScreenInterstitialAd mmFullScreenInterstitialAd = adsById.get(adRequest.getAdId());
        // Without an activity nothing can be shown, so the request fails at once and the cached ad
        // stays in the map.
        if (activityProvider.getActivity() == null) {
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 150),
                StringDecoder.decode(new byte[]{}, 197));
            adRequest.reportFailure(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 244), "", "");
            return;
        }
        // The activity test repeats the check above, so only a missing ad reaches the else branch.
        if (mmFullScreenInterstitialAd != null && activityProvider.getActivity() != null) {
            pendingClose = false;
            mmFullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 27));
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 87));
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 160),
                        TextDecoder.decode(new byte[]{}, 219) + adRequest.getAdId());
                    // From here on a close counts as the end of a shown ad; see onAdClosed.
                    pendingClose = true;
                    adRequest.onShown();
                    DailyAdReporter.reportAdInfo(adRequest);
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
                    AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 224),
                        TextDecoder.decode(new byte[]{}, 191) + i + TextDecoder.decode(new byte[]{}, 194) + s);
                    adRequest.reportFailure(TextDecoder.decode(new byte[]{}, 176), "", i + "", s);

                    // A render failure ends this ad: it leaves the map and is destroyed, so
                    // another show needs a fresh load.
                    adsById.remove(adRequest.getAdId());
                    mmFullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 209), TextDecoder.decode(new byte[]{}, 202));
                    // markClosed and removal happen either way, but closeAd only follows a close
                    // that came after onAdShown.
                    if (pendingClose) {
                        adRequest.closeAd();
                    }
                    adRequest.markClosed();
                    adsById.remove(adRequest.getAdId());
                    mmFullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 150), TextDecoder.decode(new byte[]{}, 110));
                    adRequest.onClicked();
                }
            });
            // The show runs 500 ms later on the handler, and the activity is fetched again when
            // the task runs rather than reused from the check above.
            HandlerUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    mmFullScreenInterstitialAd.showAd(activityProvider.getActivity());
                }
            }, 500L);
        } else {
            AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 228), TextDecoder.decode(new byte[]{}, 193));
            adRequest.reportFailure(StringDecoder.decode(new byte[]{}, 72), TextDecoder.decode(new byte[]{}, 71), "", "");
        }


    }


    public boolean hasPermissions(String... strings) {
        return true;
    }

    public void releaseAd(AdRequest adRequest) {
        // A null request is ignored. Otherwise the request is marked closed, its cached ad is
        // destroyed, and the controller is told its placement was shown.
        if (adRequest != null) {
            adRequest.markClosed();

            MMFullScreenInterstitialAd mmFullScreenInterstitialAd = adsById.get(adRequest.getAdId());
            if (mmFullScreenInterstitialAd != null) {
                mmFullScreenInterstitialAd.onDestroy();
            }

            AdController.getManager().markAdShown(adRequest.getPlacementId());
        }
    }

    public void loadAd(final AdRequest adRequest) {
        AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 114),
            StringDecoder.decode(new byte[]{}, 209) + adRequest.getAdId());

        // Loading needs the host's ad activity, which the config takes as its insert activity.
        // Without it the request fails before the SDK is touched.
        Activity activity = HostState.getManager().getAdActivity();
        if (activity == null) {
            AppLog.logDebug(TextDecoder.decode(new byte[]{}, 11), TextDecoder.decode(new byte[]{}, 132));
            adRequest.reportFailure(TextDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 61), "", "");
            return;
        }

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(activity);

        // An orientation value of 0 selects the landscape layout
        final boolean horizontal = SplashConfig.getInstance().getOrientation() == 0;
        // Image and view sizes follow the orientation. Landscape asks for 1920 wide by 1080 high,
        // and portrait swaps this to 1080 wide by 1920 high.
        if (horizontal) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        // The loader is built from the application context and the request's position id, and
        // onCreate runs before load.
        MMAdFullScreenInterstitial mmFullScreenInterstitial = new MMAdFullScreenInterstitial(HostState.getManager().getApplication(), adRequest.getPosId());
        mmFullScreenInterstitial.onCreate();
        mmFullScreenInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 88), TextDecoder.decode(new byte[]{}, 245) + error.errorCode +
                    TextDecoder.decode(new byte[]{}, 50) + error.toString() + TextDecoder.decode(new byte[]{}, 47) + error.errorMessage);
                // The load error goes to reportLoadFailure with its code, plus the external code
                // joined with the message. Nothing is cached, so a later showAd for this id fails.
                adRequest.reportLoadFailure(TextDecoder.decode(new byte[]{}, 206), "", error.errorCode + "", TextDecoder.decode(new byte[]{}, 80) + error.externalErrorCode +
                    StringDecoder.decode(new byte[]{}, 11) + error.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 6), TextDecoder.decode(new byte[]{}, 200) + adRequest.getAdId());
                // Any ad already cached for this id is destroyed and removed first, so the put
                // below never leaves an old ad live but unreachable.
                destroyAd(adRequest);
                adsById.put(adRequest.getAdId(), mmFullScreenInterstitialAd);
                // The ad is stored before notifyLoaded, so a showAd started from that notification
                // finds it in the map.
                adRequest.markLoaded();
                adRequest.notifyLoaded();
            }
        });
    }
}
