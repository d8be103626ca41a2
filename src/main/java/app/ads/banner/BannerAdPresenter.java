/*
 * Loads one banner ad for a placement, makes sure its asset image is on disk, then shows it in a
 * caller's container and keeps replacing it while the host activity is in front. loadBanner sends
 * a request through the shared AdLoader; onAdsLoaded takes the first result on a worker pool,
 * loadAssetImage gets the image from the cache or waits for its download through
 * ImageCacheCallback, and notifyAdLoaded stores the ad in adInfo and reports success on the main
 * thread. showBanner hands adInfo to one of two controllers, chosen by its template type, and
 * registers activity lifecycle callbacks. After a show, RefreshTask on mainHandler fetches
 * replacement ads through requestNextAd and loadImageForAd, which renderAd swaps in while
 * retryCount counts down. Pausing the host activity stops the cycle, resuming restarts it, and
 * destroying it calls destroy.
 */
package app.ads.banner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ads.interstitial.AppContext;
import app.ads.interstitial.Logger;
import app.ads.interstitial.SizeResolver;
import app.ads.interstitial.ThreadPools;
import app.ads.interstitial.ThreadUtils;
import app.ads.interstitial.ViewUtils;
import app.error.ErrorInfo;
import app.ad.tracking.AdMonitorReporter;
import app.ad.loader.AdCallback;
import app.cache.store.CacheManager;
import app.cache.store.SharedCacheManager;
import app.ad.loader2.AdLoader;
import app.sdk.ad.core.impl.loader.model.AdRequestData;
import app.strings.StringCipher;
import app.strings.StringDecoder;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class BannerAdPresenter {

    /**
     * Delay between refresh attempts in milliseconds, taken from an ad's refresh interval on each
     * show; zero or less stops refreshing.
     */
    public long refreshDelayMs;
    /**
     * Refresh requests still allowed; set once from the first shown ad and lowered only when a
     * refresh request is actually sent.
     */
    public int retryCount;
    public String posId;
    /**
     * The ad currently shown or ready to show; its template type picks the controller, and it is
     * replaced by currentAdInfo only after a refreshed ad renders successfully.
     */
    public BaseAdInfo adInfo;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public ImageCacheCallback imageCallback;
    public Activity activity;
    /**
     * The latest ad passed to renderAd, which may not have rendered yet.
     */
    public BaseAdInfo currentAdInfo;
    public InteractionListenerProxy interactionProxy;
    public ViewGroup container;
    public BannerAd.BannerLoadListener loadListener;
    /**
     * True until the first onAdShow, which is the only point that reads the refresh count.
     */
    public boolean pendingFirstShow = true;
    /**
     * Keeps the lifecycle callbacks to a single registration per presenter, even when showBanner
     * is called again.
     */
    public boolean lifecycleRegistered = false;
    /**
     * Cleared on pause so a running RefreshTask does not post itself again; set again on resume.
     */
    public boolean refreshEnabled = true;
    public AdMonitorReporter<BaseAdInfo> adLoader;
    public BannerAdController nativeAdManager;
    public BannerAdController2 templateAdManager;
    public CacheManager imageCache;
    /**
     * All refresh posts and removals go through this one handler, so removeCallbacks with
     * refreshRunnable cancels any pending refresh.
     */
    public Handler mainHandler;
    /**
     * A single instance is reused so that removeCallbacks can find every pending post of it.
     */
    public RefreshTask refreshRunnable;

    /**
     * Both controllers share the same reporter instance, and image lookups go through the shared
     * cache singleton.
     */
    public BannerAdPresenter() {
        Context context = AppContext.getContext();
        adLoader = new AdMonitorReporter<>(context, StringCipher.decode(new byte[]{}, 170));
        nativeAdManager = new BannerAdController(context, adLoader);
        templateAdManager = new BannerAdController2(context, adLoader);
        imageCache = SharedCacheManager.getInstance();
        mainHandler = AppContext.getWorkHandler();
        refreshRunnable = new RefreshTask();
    }

    /**
     * Uses the container of whichever controller shows adInfo and passes it to ViewUtils with a
     * visibility fraction of 0.2 (the float 0.2f widened to double); adInfo must already be set.
     */
    public final boolean isVisibleEnough() {
        View target = SizeResolver.isNotKnownType(adInfo.getTemplateType())
                ? templateAdManager.getContainer()
                : nativeAdManager.getContainer();
        return ViewUtils.isMostlyVisible(target, 0.20000000298023224);
    }

    public final void sendDspWeight(BaseAdInfo info) {
        if (info.getDspWeight() == null) {
            Logger.debug(StringCipher.decode(new byte[]{}, 14), StringCipher.decode(new byte[]{}, 239));
            return;
        }

        // The weights are handed over reflectively, only to a listener of the expected type
        try {
            // A null loadListener or a lookup failure throws here or below and ends in the catch,
            // so a weight problem never stops the load.
            if (!loadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 91))) {
                return;
            }

            String className = StringCipher.decode(new byte[]{}, 26);
            Class<?> loadListenerClass = Class.forName(className);
            String methodName = StringDecoder.decode(new byte[]{}, 16);
            // getMethod finds only a public method with a single JSONArray parameter.
            Method method = loadListenerClass.getMethod(methodName, JSONArray.class);
            method.setAccessible(true);
            method.invoke(loadListener, info.getDspWeight());
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 75), e);
        }
    }

    /**
     * The work runs on the scheduler pool so the cache lookup and any download start happen off
     * the caller's thread. Only the first ad is used; a null list, an empty list or a null first
     * element are all reported as ERROR_2001 through postLoadError.
     */
    public final void onAdsLoaded(List<BaseAdInfo> adInfos) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                Logger.debug(StringCipher.decode(new byte[]{}, 74), StringCipher.decode(new byte[]{}, 251));
                if (adInfos != null && adInfos.size() > 0) {
                    BaseAdInfo info = adInfos.get(0);
                    if (info == null) {
                        ErrorInfo err = new ErrorInfo(MimoAdError.ERROR_2001);
                        postLoadError(err);
                    } else {
                        sendDspWeight(info);
                        loadAssetImage(info);
                    }
                } else {
                    ErrorInfo err = new ErrorInfo(MimoAdError.ERROR_2001);
                    postLoadError(err);
                }
            }
        });
    }

    /**
     * posId is kept because requestNextAd reuses it for every refresh. A success continues in
     * onAdsLoaded; an error goes straight to handleLoadError on whatever thread the loader calls
     * back on.
     */
    public void loadBanner(String posId, BannerAd.BannerLoadListener listener) {
        Logger.debug(StringCipher.decode(new byte[]{}, 27), StringCipher.decode(new byte[]{}, 26));
        loadListener = listener;
        this.posId = posId;
        AdRequestData param = new AdRequestData();
        param.version = 1;
        param.adId = this.posId;
        param.adType = String.valueOf(0);
        param.listener = new AdCallback() {
            @Override
            public void onSuccess(List<BaseAdInfo> list) {
                onAdsLoaded(list);
            }

            @Override
            public void onError(ErrorInfo error) {
                handleLoadError(error);
            }
        };
        AdLoader.getInstance().request(param);
    }

    /**
     * Logs code and message, then forwards them to the listener if one is set; nothing is retried.
     */
    public final void handleLoadError(ErrorInfo error) {
        String errorMsg = StringCipher.decode(new byte[]{}, 194)
                + error.getErrorCode() + StringDecoder.decode(new byte[]{}, 64)
                + error.getErrorMsg();
        Logger.verbose(StringDecoder.decode(new byte[]{}, 123), errorMsg);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    /**
     * Moves error reporting to the main thread for callers on worker threads.
     */
    public final void postLoadError(final ErrorInfo error) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                handleLoadError(error);
            }
        });
    }

    /**
     * A non-empty cached path completes the load at once. Otherwise the callback is registered
     * before startDownload so it is in place when the download reports back; completion then
     * continues in ImageCacheCallback.
     */
    public final void loadAssetImage(BaseAdInfo info) {
        String imageUrl = info.getAssetImageUrl();
        String localPath = imageCache.getOrDownload(imageUrl, info.isUseMsaDiskLruCache());
        Object[] msgArgs;
        if (!TextUtils.isEmpty(localPath)) {
            msgArgs = new Object[]{};
            Logger.debugFormat(StringDecoder.decode(new byte[]{}, 136), msgArgs);
            info.setImgLocalPath(localPath);
            notifyAdLoaded(info);
        } else {
            msgArgs = new Object[]{};
            Logger.debugFormat(StringCipher.decode(new byte[]{}, 4), msgArgs);
            ImageCacheCallback callback = new ImageCacheCallback(info);
            imageCache.addListener(callback);
            imageCache.startDownload(imageUrl, info.isUseMsaDiskLruCache());
        }
    }

    /**
     * Also reached from onActivityDestroyed when the host activity class is destroyed.
     */
    public void destroy() {
        nativeAdManager.release();
        templateAdManager.destroy();
        unregisterLifecycle();
        mainHandler.removeCallbacks(refreshRunnable);
    }

    /**
     * The controller is chosen from the template type of adInfo, the ad already shown, not from
     * the new ad, so a refreshed ad goes to the same controller. adInfo itself changes only in
     * onRenderSuccess.
     */
    public final void renderAd(BaseAdInfo info) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 183), StringCipher.decode(new byte[]{}, 84));
        currentAdInfo = info;
        if (SizeResolver.isNotKnownType(adInfo.getTemplateType())) {
            templateAdManager.showAd(info);
        } else {
            nativeAdManager.createBannerView(info);
        }
    }

    /**
     * Sends the same request as loadBanner for the stored posId. Unlike the first load, an empty
     * result or an error is only logged: the listener is not told and the current banner stays
     * until the next RefreshTask run.
     */
    public final void requestNextAd() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 190), StringCipher.decode(new byte[]{}, 39));
        AdRequestData param = new AdRequestData();
        param.version = 1;
        param.adId = posId;
        param.adType = String.valueOf(0);
        param.listener = new AdCallback() {
            @Override
            public void onSuccess(final List<BaseAdInfo> adInfos) {
                ThreadPools.scheduler.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (adInfos == null || adInfos.size() == 0) {
                            Logger.debug(StringCipher.decode(new byte[]{}, 102),
                                    StringCipher.decode(new byte[]{}, 41));
                            return;
                        }
                        BaseAdInfo info = adInfos.get(0);
                        loadImageForAd(info);
                    }
                });
            }

            @Override
            public void onError(ErrorInfo error) {
                Object[] msgArgs = new Object[]{};
                Logger.debugFormat(StringCipher.decode(new byte[]{}, 83), msgArgs);
            }
        };
        AdLoader.getInstance().request(param);
    }

    /**
     * Same cache-or-download logic as loadAssetImage, but a ready image is rendered through
     * renderAd instead of reported as loaded.
     */
    public final void loadImageForAd(final BaseAdInfo info) {
        final String imageUrl = info.getAssetImageUrl();
        String localPath = imageCache.getOrDownload(imageUrl, info.isUseMsaDiskLruCache());
        Object[] msgArgs;
        if (!TextUtils.isEmpty(localPath)) {
            msgArgs = new Object[]{};
            Logger.debugFormat(StringDecoder.decode(new byte[]{}, 181), msgArgs);
            info.setImgLocalPath(localPath);
            renderAd(info);
        } else {
            msgArgs = new Object[]{};
            Logger.debugFormat(StringDecoder.decode(new byte[]{}, 4), msgArgs);
            // The cache reports events for any URL, so both methods act only on this ad's URL. On
            // error the listener just removes itself and this refresh is dropped.
            imageCache.addListener(new CacheManager.CacheListener() {
                @Override
                public void onError(String url) {
                    Object[] msgArgs = new Object[]{};
                    Logger.debugFormat(StringCipher.decode(new byte[]{}, 27), msgArgs);
                    if (TextUtils.equals(imageUrl, url)) {
                        imageCache.removeListener(this);
                    }
                }

                @Override
                public void onReady(String url) {
                    if (TextUtils.equals(imageUrl, url)) {
                        // The local path is read from the cache again now that the download has
                        // finished.
                        info.setImgLocalPath(imageCache.getOrDownload(url, info.isUseMsaDiskLruCache()));
                        renderAd(info);
                        imageCache.removeListener(this);
                    }
                }
            });
            imageCache.startDownload(imageUrl, info.isUseMsaDiskLruCache());
        }
    }

    /**
     * Does nothing when callbacks were never created.
     */
    public void unregisterLifecycle() {
        Application app = AppContext.getApplication();
        if (app == null) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, 203), StringCipher.decode(new byte[]{}, 94));
        } else if (lifecycleCallbacks != null) {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * The flag is set before the Application check, so a missing Application on the first call is
     * not retried later. Relies on the activity field that showBanner sets first.
     */
    public final void registerLifecycle() {
        if (lifecycleRegistered) {
            return;
        }

        lifecycleRegistered = true;
        Application app = AppContext.getApplication();
        if (app == null) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, 82), StringCipher.decode(new byte[]{}, 40));
        } else {
            // Matching is by canonical class name, so any instance of that activity class triggers
            // the callbacks, not only the object passed to showBanner.
            final String currentActivityName = activity.getClass().getCanonicalName();
            if (lifecycleCallbacks == null) {
                lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (TextUtils.equals(currentActivityName, activity.getClass().getCanonicalName())) {
                            String msg = currentActivityName + StringCipher.decode(new byte[]{}, 137);
                            Logger.debug(StringDecoder.decode(new byte[]{}, 20), msg);
                            // Resuming re-enables reposting and queues a refresh if count, delay
                            // and ad allow it.
                            refreshEnabled = true;
                            scheduleRefresh();
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (TextUtils.equals(currentActivityName, activity.getClass().getCanonicalName())) {
                            String msg = currentActivityName + StringCipher.decode(new byte[]{}, 36);
                            Logger.debug(StringDecoder.decode(new byte[]{}, 85), msg);
                            // Stops the loop both ways: a running task will not repost, and a
                            // pending post is removed.
                            refreshEnabled = false;
                            mainHandler.removeCallbacks(refreshRunnable);
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        if (TextUtils.equals(currentActivityName, activity.getClass().getCanonicalName())) {
                            destroy();
                        }
                    }
                };
            }
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public final void scheduleRefresh() {
        // Posts only with an ad, at least one refresh left and a positive delay. For example,
        // count 3 and interval 30000 allow three refresh requests, each checked 30 seconds after
        // the previous run.
        if (adInfo != null && retryCount > 0 && refreshDelayMs > 0) {
            mainHandler.postDelayed(refreshRunnable, refreshDelayMs);
        }
    }

    /**
     * adInfo is set before the callback is posted, so showBanner can run as soon as success
     * arrives; loadListener is expected to be set by loadBanner.
     */
    public final void notifyAdLoaded(BaseAdInfo info) {
        adInfo = info;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadListener.onBannerAdLoadSuccess();
            }
        });
    }

    /**
     * Needs a finished load, since adInfo is read to choose the controller. Events go through
     * interactionProxy so shows and renders can drive the refresh state.
     */
    public void showBanner(Activity activity, ViewGroup container, float ratio, BannerAd.BannerInteractionListener listener) {
        if (container == null) {
            Logger.verbose(StringCipher.decode(new byte[]{}, 149), StringCipher.decode(new byte[]{}, 96));
        }

        Logger.debug(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 120));
        this.activity = activity;
        this.container = container;
        interactionProxy = new InteractionListenerProxy(listener);

        if (SizeResolver.isNotKnownType(adInfo.getTemplateType())) {
            templateAdManager.load(activity, adInfo, this.container, ratio, interactionProxy);
        } else {
            nativeAdManager.show(activity, adInfo, this.container, ratio, interactionProxy);
        }

        registerLifecycle();
    }

    /**
     * Forwards each event to the caller's listener when it is non-null, adding refresh bookkeeping
     * on show and on render success.
     */
    public class InteractionListenerProxy implements BannerAd.BannerInteractionListener {
        public BannerAd.BannerInteractionListener listener;

        public InteractionListenerProxy(BannerAd.BannerInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdClick() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 211), StringCipher.decode(new byte[]{}, 23));
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            Logger.debug(StringCipher.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 170));
            if (listener != null) {
                listener.onAdDismiss();
            }
        }

        @Override
        public void onAdShow() {
            Logger.debug(StringCipher.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 207));
            if (listener != null) {
                listener.onAdShow();
            }

            // Example: the first ad has circulation max 3 and interval 30000, so retryCount
            // becomes 3 and refreshDelayMs 30000. Later shows only take the interval from
            // currentAdInfo, so the count keeps falling from the first ad's value.
            if (pendingFirstShow) {
                pendingFirstShow = false;
                if (adInfo != null) {
                    retryCount = adInfo.getCirculationMaxTime();
                    refreshDelayMs = adInfo.getRefreshInterval();
                }
            } else if (currentAdInfo != null) {
                refreshDelayMs = currentAdInfo.getRefreshInterval();
            }

            scheduleRefresh();
        }

        @Override
        public void onRenderFail(int errorCode, String errorMsg) {
            String msg = StringDecoder.decode(new byte[]{}, 178) + errorCode
                    + StringDecoder.decode(new byte[]{}, 208) + errorMsg;
            Logger.verbose(StringCipher.decode(new byte[]{}, 180), msg);
            if (listener != null) {
                listener.onRenderFail(errorCode, errorMsg);
            }
        }

        @Override
        public void onRenderSuccess() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 155));
            // A failed render leaves adInfo as it was, so controller choice and visibility checks
            // stay on the ad that is still shown.
            if (currentAdInfo != null) {
                adInfo = currentAdInfo;
            }
            if (listener != null) {
                listener.onRenderSuccess();
            }
        }
    }

    /**
     * Runs on mainHandler and reposts itself, so after the first post the loop continues without
     * further onAdShow calls.
     */
    public class RefreshTask implements Runnable {
        public RefreshTask() {
        }

        @Override
        public void run() {
            try {
                // Both onAdShow and onActivityResumed can post this task, so any other pending
                // copy is dropped to keep a single loop running.
                mainHandler.removeCallbacks(this);
                // When the count reaches 0 the task ends without reposting. Example: with
                // retryCount 1 a visible run sends one request and drops the count to 0, reposts,
                // and the next run stops.
                if (retryCount > 0 && refreshDelayMs > 0) {
                    if (isVisibleEnough()) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 9));
                        requestNextAd();
                        // Runs where the banner is not visible enough do not use up a refresh.
                        retryCount--;
                    } else {
                        Logger.debug(StringCipher.decode(new byte[]{}, 134), StringCipher.decode(new byte[]{}, 251));
                    }
                    // After a pause the loop ends here; onActivityResumed starts it again.
                    if (refreshEnabled) {
                        mainHandler.postDelayed(refreshRunnable, refreshDelayMs);
                    }
                }
            } catch (Exception e) {
                // a failed refresh is ignored
            }
        }
    }

    /**
     * Completes one first load: it matches events by asset URL, reports ERROR_3000 on the main
     * thread on failure or stores the path and reports success when ready, and in both cases
     * unregisters itself and clears imageCallback.
     */
    public class ImageCacheCallback implements CacheManager.CacheListener {
        public BaseAdInfo adInfo;

        public ImageCacheCallback(BaseAdInfo info) {
            adInfo = info;
        }

        @Override
        public void onError(String url) {
            String msg = StringCipher.decode(new byte[]{}, 211) + url;
            Logger.verbose(StringDecoder.decode(new byte[]{}, 178), msg);
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                ErrorInfo err = new ErrorInfo(MimoAdError.ERROR_3000);
                postLoadError(err);
                imageCache.removeListener(ImageCacheCallback.this);
                imageCallback = null;
            }
        }

        @Override
        public void onReady(String url) {
            Object[] msgArgs = new Object[]{};
            Logger.debugFormat(StringDecoder.decode(new byte[]{}, 173), msgArgs);
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                adInfo.setImgLocalPath(imageCache.getOrDownload(url, adInfo.isUseMsaDiskLruCache()));
                notifyAdLoaded(adInfo);
                imageCache.removeListener(ImageCacheCallback.this);
                imageCallback = null;
            }
        }
    }
}
