/*
 * Keeps SDK feed ads in loadedAds keyed by request id, and that map decides whether a request can
 * be shown. dispatchAdRequest, also reached through onAdRequest, loads one ad. On success it
 * stores the ad and wraps its texts in an AdView handed to the request. onAdEmpty later shows only
 * requests still in the map, onAdClosed closes the ad on screen, and releaseAd destroys an entry
 * together with its native ad. cacheLimit stays 0 until updateCacheLimit sets it.
 */
package ad.banner.mediation;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import ad.core.manager.AdRequest;
import ad.core.manager.NativeAdHost;
import ad.core.manager.NativeAdProxy;
import ads.render.view.AdView;
import app.assets.util.AppLog;
import app.core.HostState;

import java.util.List;

/**
 * Feed (native) ads: loads the material through the mediation SDK, hands it to the request as
 * render data, and shows it through the native ad renderer.
 */
public class FeedAdManager {
    private static final String TAG = "FeedAdManager";

    public SparseArray<MMFeedAd> loadedAds = new SparseArray<>();
    /**
     * Upper bound on loadedAds entries, checked just before each new ad is inserted.
     */
    public int cacheLimit;

    /** At most as many loaded feed ads are kept as the screen can show at once. */
    public boolean updateCacheLimit(String... args) {
        cacheLimit = 3;
        return true;
    }

    public void dispatchAdRequest(final AdRequest request) {
        // Without an application there is no context for the SDK or the view, so the request fails
        // at once with the message "no application".
        if (HostState.getManager().getApplication() == null) {
            request.reportLoadFailure("", "no application", "", "");
            return;
        }
        MMAdConfig config = new MMAdConfig();
        // One ad per request; only list.get(0) is used on success.
        config.adCount = 1;
        MMAdFeed feed = new MMAdFeed(HostState.getManager().getApplication(), request.getPlacementId());
        feed.onCreate();
        feed.load(config, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    request.reportLoadFailure("", "empty", "", "");
                    return;
                }
                MMFeedAd ad = list.get(0);
                // Any ad already held for the same id is destroyed first, so a reload replaces the
                // entry rather than adding a second one.
                releaseAd(request);
                // SparseArray keeps keys sorted, so index 0 is the smallest request id. Example:
                // with limit 3 and ids 5, 9 and 12 held, loading id 7 evicts 5 and leaves 7, 9 and
                // 12.
                if (loadedAds.size() >= cacheLimit) {
                    // the oldest loaded ad makes room
                    NativeAdProxy.getInstance().removeNativeAd(loadedAds.keyAt(0));
                    loadedAds.valueAt(0).destroy();
                    loadedAds.removeAt(0);
                }
                loadedAds.put(request.getId(), ad);
                // The view carries the SDK ad as its extra, plus the title, description and CTA
                // text. addView marks the request loaded and notifies listeners.
                AdView view = new AdView(HostState.getManager().getApplication(), request);
                view.setExtra(ad);
                view.setDescription(ad.getDescription());
                view.setSubtitle(ad.getTitle());
                view.setCtaText(ad.getCTAText());
                request.addView(view);
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                AppLog.debugMessage(TAG, "load error " + error);
                // Only the SDK's code and message are passed on; the first two fields stay empty.
                request.reportLoadFailure("", "", String.valueOf(error.errorCode), error.errorMessage);
            }
        });
    }

    /** Feed ad asked for at the start screen: load it now. */
    public void onAdRequest(AdRequest request) {
        dispatchAdRequest(request);
    }

    public void onAdEmpty(AdRequest request, NativeAdHost host) {
        // A request with no entry here fails instead of showing: one never loaded, evicted by a
        // newer load, or released.
        if (loadedAds.get(request.getId()) == null) {
            request.reportFailure("", "not loaded", "", "");
            return;
        }
        NativeAdProxy.getInstance().dispatchNativeAd(request, host);
    }

    public void onAdClosed(AdRequest request) {
        // Closes the native view for this id, then closeAd updates the request and notifies once.
        NativeAdProxy.getInstance().closeNativeAdById(request.getId());
        request.closeAd();
    }

    public void releaseAd(AdRequest request) {
        if (request == null) {
            return;
        }
        // The entry is removed whether or not an ad was held; destroy and native removal run only
        // when one was.
        MMFeedAd ad = loadedAds.get(request.getId());
        loadedAds.remove(request.getId());
        if (ad != null) {
            ad.destroy();
            NativeAdProxy.getInstance().removeNativeAd(request.getId());
        }
    }
}
