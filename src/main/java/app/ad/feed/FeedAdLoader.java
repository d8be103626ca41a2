/*
 * Loads one feed ad, caches its image and video, and reports each stage to the FeedLoadListener
 * given to loadAd. loadAd resets the ready flags and sends a request through the AdLoader
 * singleton. On success the first ad is stored, request success is signalled, and then each
 * material is either found in the shared cache or downloaded through one lazily registered
 * MaterialCacheListener. Once both flags are true, the resource-cached callback is posted to the
 * main thread and the cache listener is unregistered; a failed image or video download posts a
 * load failure instead. Showing, muting, view building and release are handed to the
 * FeedAdPresenter, which uses the stored adInfo.
 */
package app.ad.feed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ads.interstitial.Logger;
import app.ads.interstitial.ThreadUtils;
import app.error.ErrorInfo;
import app.ad.loader.AdCallback;
import app.cache.store.CacheManager;
import app.cache.store.SharedCacheManager;
import app.ad.loader2.AdLoader;
import app.sdk.ad.core.impl.loader.model.AdRequestData;

import java.util.List;

/**
 * 负责信息流广告的加载与渲染链路协调。
 */
public class FeedAdLoader {

    public FeedAdPresenter renderer;
    /**
     * The ad taken from the last successful request, or null before one. The cache listener
     * compares download URLs against it.
     */
    public BaseAdInfo adInfo;
    public CacheManager cacheManager;
    public FeedAd.FeedLoadListener listener;
    /**
     * Both flags must be true before the resource-cached callback fires. A material the ad does
     * not have counts as ready.
     */
    public boolean imageCached = false;
    public boolean videoCached = false;
    /**
     * Non-null only while a download is pending. It is created in cacheAsset and cleared in
     * checkCompletion or on a matched download error.
     */
    public MaterialCacheListener cacheListener;

    public FeedAdLoader() {
        // The cache manager is a shared singleton, so the listener filters its events by URL.
        this.cacheManager = SharedCacheManager.getInstance();
        this.renderer = new FeedAdPresenter();
    }

    /**
     * Static pass-throughs used by the inner listener and the anonymous callbacks; the setters
     * return the value they stored.
     */
    public static BaseAdInfo getAdInfo(FeedAdLoader loader) { return loader.adInfo; }
    public static boolean setImageCached(FeedAdLoader loader, boolean cached) { loader.imageCached = cached; return cached; }
    public static void onAssetCached(FeedAdLoader loader) { loader.checkCompletion(); }
    public static MaterialCacheListener setCacheListener(FeedAdLoader loader, MaterialCacheListener listener) { loader.cacheListener = listener; return listener; }
    public static boolean setVideoCached(FeedAdLoader loader, boolean cached) { loader.videoCached = cached; return cached; }
    public static CacheManager getCacheManager(FeedAdLoader loader) { return loader.cacheManager; }
    public static void dispatchResourceCached(FeedAdLoader loader) { loader.notifyResourceCached(); }
    public static void applyAdInfo(FeedAdLoader loader, BaseAdInfo info) { loader.bindAdInfo(info); }
    public static void reportError(FeedAdLoader loader, ErrorInfo error) { loader.postAdError(error); }
    public static void deliverLoadFailed(FeedAdLoader loader, ErrorInfo error) { loader.notifyLoadFailed(error); }

    public void setMuted(boolean muted) {
        renderer.setMuted(muted);
    }

    public View getAdView() {
        // A new view is requested from the presenter on each call. Before a load succeeds, adInfo
        // is null and is passed as is.
        return renderer != null ? renderer.bindAd(adInfo) : null;
    }

    public void loadAd(String posId, FeedAd.FeedLoadListener loadListener) {
        Logger.debug(iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.iIIIiii1_2.i1IIIi1(new byte[]{}, 90));
        // Replaces any earlier listener. The flags are cleared so state left from a previous ad
        // cannot satisfy checkCompletion early.
        listener = loadListener;
        imageCached = false;
        videoCached = false;

        AdRequestData data = new AdRequestData();
        data.version = 1;
        data.adId = posId;
        data.adType = String.valueOf(0);
        data.listener = new AdCallback() {
            @Override
            public void onSuccess(List<BaseAdInfo> adList) {
                // A null or empty list, or a null first entry, is reported as a load failure with
                // the 2001 error. Only the first ad in the list is used.
                if (adList == null || adList.size() <= 0) {
                    deliverLoadFailed(FeedAdLoader.this, new ErrorInfo(MimoAdError.ERROR_2001));
                } else {
                    BaseAdInfo adInfo = adList.get(0);
                    if (adInfo == null) {
                        deliverLoadFailed(FeedAdLoader.this, new ErrorInfo(MimoAdError.ERROR_2001));
                    } else {
                        Logger.info(iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.iIIIiii1_2.i1IIIi1(new byte[]{}, 96),
                                iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.i1IIIi1.i1IIIi1(new byte[]{}, 63));
                        // Stores the ad, signals request success, then starts caching its
                        // materials.
                        applyAdInfo(FeedAdLoader.this, adInfo);
                    }
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                String msg = iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.i1IIIi1.i1IIIi1(new byte[]{}, 87) + error.getErrorCode();
                Logger.verbose(iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.i1IIIi1.i1IIIi1(new byte[]{}, 222), msg);
                // The request error is passed to the listener unchanged.
                deliverLoadFailed(FeedAdLoader.this, error);
            }
        };

        AdLoader.getInstance().request(data);
    }

    public final void cacheAdMaterials(BaseAdInfo adInfo) {
        // For each material, a non-empty path from getOrDownload means it is already cached: the
        // path is stored and the flag is set. An empty path starts a download and leaves the flag
        // false. For example, with the image cached and the video not, imageCached is true and
        // videoCached stays false until onReady reports the video URL.
        String imageUrl = adInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            String localPath = cacheManager.getOrDownload(imageUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(localPath)) {
                Logger.debug(iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.iIIIiii1_2.i1IIIi1(new byte[]{}, 51));
                cacheAsset(imageUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger.debug(iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.iIIIiii1_2.i1IIIi1(new byte[]{}, 114));
                adInfo.setImgLocalPath(localPath);
                imageCached = true;
            }
        } else {
            imageCached = true;
        }

        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String localPath = cacheManager.getOrDownload(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(localPath)) {
                Logger.debug(iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.i1IIIi1.i1IIIi1(new byte[]{}, 12));
                cacheAsset(videoUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger.debug(iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.iIIIiii1_2.i1IIIi1(new byte[]{}, 53));
                adInfo.setVideoLocalPath(localPath);
                videoCached = true;
            }
        } else {
            videoCached = true;
        }

        // When every material was already cached, this check reports completion at once, without
        // waiting on the listener.
        checkCompletion();
    }

    public final void cacheAsset(String url, boolean useMsaDiskCache) {
        // One listener serves both the image and video downloads. It is registered only when the
        // first download is needed.
        if (cacheListener == null) {
            cacheListener = new MaterialCacheListener();
            cacheManager.addListener(cacheListener);
        }
        cacheManager.startDownload(url, useMsaDiskCache);
    }

    /**
     * 图片与视频素材都就绪后通知回调，并移除缓存监听
     */
    public final void checkCompletion() {
        if (imageCached && videoCached) {
            // The callback is posted to the main thread, but the listener is removed here straight
            // away. A later cacheAsset call registers a fresh one.
            postResourceCached();
            cacheManager.removeListener(cacheListener);
            cacheListener = null;
        }
    }

    public void release() {
        if (renderer != null) {
            renderer.release();
        }
    }

    /**
     * Matches each cache event's URL against the current ad's image and video URLs.
     */
    public class MaterialCacheListener implements CacheManager.CacheListener {
        @Override
        public void onError(String url) {
            String msg = iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.i1IIIi1.i1IIIi1(new byte[]{}, 222) + url;
            Logger.verbose(iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.iIIIiii1_2.i1IIIi1(new byte[]{}, 207), msg);
            // An error for a URL that matches neither material is only logged. A match posts a
            // load failure with the 3000 error and detaches the listener, so the result of the
            // other material's download is no longer seen.
            if (getAdInfo(FeedAdLoader.this) != null) {
                if (TextUtils.equals(url, getAdInfo(FeedAdLoader.this).getAssetImageUrl())) {
                    reportError(FeedAdLoader.this, new ErrorInfo(MimoAdError.ERROR_3000));
                    getCacheManager(FeedAdLoader.this).removeListener(this);
                    setCacheListener(FeedAdLoader.this, null);
                } else if (TextUtils.equals(url, getAdInfo(FeedAdLoader.this).getVideoUrl())) {
                    reportError(FeedAdLoader.this, new ErrorInfo(MimoAdError.ERROR_3000));
                    getCacheManager(FeedAdLoader.this).removeListener(this);
                    setCacheListener(FeedAdLoader.this, null);
                }
            }
        }

        @Override
        public void onReady(String url) {
            Logger.debug(iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.iIIIiii1_2.i1IIIi1(new byte[]{}, 187));
            if (getAdInfo(FeedAdLoader.this) != null) {
                if (TextUtils.equals(url, getAdInfo(FeedAdLoader.this).getAssetImageUrl())) {
                    // The local path is read back from the cache after the download reports ready.
                    setImageCached(FeedAdLoader.this, true);
                    getAdInfo(FeedAdLoader.this).setImgLocalPath(getCacheManager(FeedAdLoader.this)
                            .getOrDownload(url, getAdInfo(FeedAdLoader.this).isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, getAdInfo(FeedAdLoader.this).getVideoUrl())) {
                    setVideoCached(FeedAdLoader.this, true);
                    getAdInfo(FeedAdLoader.this).setVideoLocalPath(getCacheManager(FeedAdLoader.this)
                            .getOrDownload(url, getAdInfo(FeedAdLoader.this).isUseMsaDiskLruCache()));
                }
            }
            // Runs for every ready event, even an unmatched URL. In that case no flag changed, so
            // it completes only if both flags were already true.
            onAssetCached(FeedAdLoader.this);
        }
    }

    public void showAd(Activity activity, ViewGroup container, FeedAd.FeedInteractionListener listener) {
        // Passes the current adInfo, which is null until a request has succeeded.
        renderer.showAd(activity, container, adInfo, listener);
    }

    public final void bindAdInfo(BaseAdInfo adInfo) {
        // adInfo must be set before caching starts, because the listener callbacks read it to
        // match URLs.
        this.adInfo = adInfo;
        notifyRequestSuccess();
        cacheAdMaterials(adInfo);
    }

    public final void notifyRequestSuccess() {
        // Each notify method does nothing when no listener was given.
        if (listener != null) {
            listener.onAdRequestSuccess();
        }
    }
    /**
     * 通知广告素材已准备完成
     */
    public final void notifyResourceCached() {
        if (listener != null) {
            listener.onAdResourceCached();
        }
    }

    /**
     * 通知广告加载失败
     */
    public final void notifyLoadFailed(ErrorInfo error) {
        // Runs on the calling thread. postAdError is the variant that moves delivery to the main
        // thread.
        if (listener != null) {
            listener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }
    /**
     * Used for download failures, whose callbacks come from the cache manager.
     */
    public final void postAdError(ErrorInfo errorInfo) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                deliverLoadFailed(FeedAdLoader.this, errorInfo);
            }
        });
    }

    /**
     * Called from checkCompletion, so the resource-cached callback always reaches the listener on
     * the main thread.
     */
    public final void postResourceCached() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dispatchResourceCached(FeedAdLoader.this);
            }
        });
    }
}
