/*
 * Loads, shows and tracks banner ads from the mediation SDK, one per AdRequest, keyed by request
 * id in three SparseArrays. initAdSize must run before loading, because it is the only place
 * adWidth is set and the banner size is derived from it. loadBanner, called directly or after
 * loadDelay through loadBannerDelayed, builds a container and an MMAdBanner, then shows the first
 * returned ad through showAd. showAd's listener forwards dismiss, click, show and render-fail
 * events to the request. On show, matching loadedAds entries go through cacheAd, which tears down
 * every banner and container.
 */
package ad.banner.mediation;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import ad.core.manager.AdRequest;
import ad.core.manager.NativeAdHost;
import ads.report.DailyAdReporter;
import app.assets.util.AppLog;
import app.assets.util.DeviceInfo;
import app.assets.util.HandlerUtils;
import app.assets.util.ScreenSize;
import app.common.toast.DensityUtils;
import app.common.toast.ViewUtils;
import app.core.HostState;
import iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.ByteStringDecoder;
import iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.StringDecoder;

import java.util.List;

public class BannerAdManager {
    /**
     * Banner views added by loadBanner; removed by removeAd, cacheAd and removeAllAds.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray();
    /**
     * Bottom-centred containers, one per request id; each removal also detaches the view from its
     * parent.
     */
    public SparseArray<FrameLayout> containers = new SparseArray();
    /**
     * Pixel width, the smaller screen dimension; stays 0 until initAdSize runs.
     */
    public int adWidth;
    /**
     * Requests stored by cacheAd; onAdShow scans this map, then empties it.
     */
    public SparseArray<AdRequest> loadedAds = new SparseArray();
    /**
     * Delay handed to HandlerUtils.postDelayed2 by loadBannerDelayed.
     */
    public int loadDelay = 0;

    /**
     * Static pass-through that gives outside code the loadedAds map.
     */
    public static SparseArray accessLoadedAds(BannerAdManager manager) {
        return manager.loadedAds;
    }

    /**
     * Static pass-through to showAd.
     */
    public static void accessShowAd(BannerAdManager manager, AdRequest request, MMBannerAd bannerAd) {
        manager.showAd(request, bannerAd);
    }

    public void loadBanner(final AdRequest request, final NativeAdHost host) {
        Activity activity = host.getActivity();
        if (activity == null) {
            AppLog.error(ByteStringDecoder.decode(new byte[0], 248), StringDecoder.decode(new byte[0], 183));
            // With no activity, the error is reported and nothing is stored in any map.
            request.notifyError(ByteStringDecoder.decode(new byte[0], 29), ByteStringDecoder.decode(new byte[0], 222), "", "");
        } else {
            AppLog.debug(StringDecoder.decode(new byte[0], 21), ByteStringDecoder.decode(new byte[0], 108));
            MMAdConfig adConfig = new MMAdConfig();
            FrameLayout bannerContainer = new FrameLayout(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            bannerContainer.setLayoutParams(params);
            // The host receives the container before the load starts.
            host.handleClick(bannerContainer, StringDecoder.decode(new byte[0], 62));
            adConfig.supportDeeplink = true;
            adConfig.imageWidth = 640;
            adConfig.imageHeight = 100;
            // Converts the pixel width to dp. If this yields 411, the height below is 411 * 54 /
            // 360 = 61, because integer division truncates.
            int adWidth = DensityUtils.pxToDp(activity, this.adWidth);
            adConfig.viewWidth = adWidth;
            // Banner height keeps a 360:54 aspect ratio.
            adConfig.viewHeight = adWidth * 54 / 360;
            adConfig.setBannerContainer(bannerContainer);
            adConfig.setBannerActivity(activity);
            // The banner is created for the request's placement id, and onCreate runs before load.
            MMAdBanner bannerView = new MMAdBanner(activity, request.getPlacementId());
            bannerView.onCreate();
            bannerView.load(adConfig, new MMAdBanner.BannerAdListener() {
                @Override
                public void onBannerAdLoadError(MMAdError mmAdError) {
                    String str = StringDecoder.decode(new byte[0], 136) + mmAdError.errorCode + ByteStringDecoder.decode(new byte[0], 84) + mmAdError.externalErrorCode + ByteStringDecoder.decode(new byte[0], 239) + mmAdError.errorMessage;
                    AppLog.error(ByteStringDecoder.decode(new byte[0], 45), str);
                    request.notifyError(StringDecoder.decode(new byte[0], 200), "", "" + mmAdError.errorCode, StringDecoder.decode(new byte[0], 56) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[0], 127) + mmAdError.errorMessage);
                }

                @Override
                public void onBannerAdLoaded(List<MMBannerAd> list) {
                    // The request is marked loaded before the status check, so even a result that
                    // arrives too late still counts as loaded.
                    request.markLoaded();
                    // If the request is no longer active, an error is reported instead of showing
                    // the ad.
                    if (request.getStatus() != AdRequest.STATUS_ACTIVE) {
                        request.notifyError(StringDecoder.decode(new byte[0], 175), StringDecoder.decode(new byte[0], 37), "", "");
                    } else if (list == null || list.size() <= 0) {
                        AppLog.error(StringDecoder.decode(new byte[0], 247), StringDecoder.decode(new byte[0], 173));
                        request.notifyError(StringDecoder.decode(new byte[0], 160), StringDecoder.decode(new byte[0], 105), "", "");
                    } else {
                        String tag = StringDecoder.decode(new byte[0], 77);
                        AppLog.debug(tag, StringDecoder.decode(new byte[0], 122));
                        // Only the first ad in the list is shown; any others are ignored.
                        MMBannerAd mmBannerAd = list.get(0);
                        BannerAdManager.this.showAd(request, mmBannerAd);
                    }
                }
            });
            // The banner and container are stored under the request id; removeAd and removeAllAds
            // use these entries to tear them down.
            this.banners.put(request.getId(), bannerView);
            this.containers.put(request.getId(), bannerContainer);
        }
    }

    /**
     * Only the request is touched; the maps keep their entries.
     */
    public void recycleAd(AdRequest request) {
        request.recycle();
    }

    public final void showAd(final AdRequest request, MMBannerAd bannerAd) {
        bannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdDismissed() {
                String str = StringDecoder.decode(new byte[0], 64);
                AppLog.debug(str, StringDecoder.decode(new byte[0], 200));
                request.notifyClosed();
            }

            @Override
            public void onAdClicked() {
                AppLog.debug(StringDecoder.decode(new byte[0], 62), ByteStringDecoder.decode(new byte[0], 82));
                request.notifyClicked();
            }

            @Override
            public void onAdShow() {
                // Marks the request shown and reports it. Any loadedAds entry with the same id
                // goes to cacheAd, which clears all banners and containers, re-stores the entry
                // and notifies it closed. The map is then emptied, and only after that is the
                // request notified shown.
                request.markShown();
                DailyAdReporter.report(request);
                // cacheAd puts under the same id as the existing key, so the entry is replaced in
                // place and the map's size does not change during the loop.
                for (int i = 0; i < BannerAdManager.this.loadedAds.size(); i++) {
                    int keyAt = BannerAdManager.this.loadedAds.keyAt(i);
                    AdRequest cached = BannerAdManager.this.loadedAds.get(keyAt);
                    if (cached.getId() != request.getId()) {
                        continue;
                    } else {
                        AppLog.debug(ByteStringDecoder.decode(new byte[0], 147), StringDecoder.decode(new byte[0], 138) + keyAt);
                        BannerAdManager.this.cacheAd(cached);
                    }
                }
                BannerAdManager.this.loadedAds.clear();
                request.notifyShown();
            }

            @Override
            public void onAdRenderFail(int i, String str) {
                AppLog.error(ByteStringDecoder.decode(new byte[0], 201), StringDecoder.decode(new byte[0], 252));
                // A render failure reports the SDK code and message as an error, then closes the
                // request.
                request.notifyError(StringDecoder.decode(new byte[0], 187), "", "" + i, str);
                request.notifyClosed();
            }
        });
    }

    /**
     * Drops all three entries for the id. Any exception is swallowed, so callers always continue.
     */
    public void removeAd(AdRequest request) {
        try {
            int id = request.getId();
            this.banners.remove(id);
            FrameLayout frameLayout = this.containers.get(id);
            if (frameLayout != null) {
                ViewUtils.removeFromParent(frameLayout);
                this.containers.remove(id);
            }
            this.loadedAds.remove(id);
        } catch (Exception unused) {
        }
    }

    /**
     * The arguments are ignored. The width is the smaller of width and height, so a 2400x1080
     * screen gives 1080 in either orientation. Always returns true.
     */
    public boolean initAdSize(String... strArr) {
        ScreenSize screenSize = DeviceInfo.getScreenSize(HostState.getInstance().getApplication());
        this.adWidth = screenSize.getWidth();
        int height = screenSize.getHeight();
        if (this.adWidth > height) {
            this.adWidth = height;
        }
        return true;
    }

    /**
     * Every banner and container is cleared first, then the request is stored in loadedAds under
     * its id and notified closed. A null request only causes the clearing.
     */
    public void cacheAd(AdRequest request) {
        removeAllAds();
        if (request != null) {
            if (this.banners.get(request.getId()) != null) {
                this.banners.remove(request.getId());
            }
            this.loadedAds.put(request.getId(), request);
            request.notifyClosed();
        }
    }

    /**
     * Only ids present in banners are cleared here; loadedAds and any container without a banner
     * remain.
     */
    public void removeAllAds() {
        // Iterate from the end since removing an entry shifts the following indices.
        for (int i = this.banners.size() - 1; i >= 0; i--) {
            int keyAt = this.banners.keyAt(i);
            this.banners.remove(keyAt);
            FrameLayout frameLayout = this.containers.get(keyAt);
            if (frameLayout != null) {
                ViewUtils.removeFromParent(frameLayout);
                this.containers.remove(keyAt);
            }
        }
    }

    /**
     * Defers loadBanner by loadDelay; the request and host are captured for the posted Runnable.
     */
    public void loadBannerDelayed(final AdRequest request, final NativeAdHost host) {
        String tag = ByteStringDecoder.decode(new byte[0], 144);
        AppLog.debug(tag, ByteStringDecoder.decode(new byte[0], 40));
        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                BannerAdManager.this.loadBanner(request, host);
            }
        }, loadDelay);
    }
}
