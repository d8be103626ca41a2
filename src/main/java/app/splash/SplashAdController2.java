/*
 * Loads one splash ad and shows it once its image is available on disk. loadSplashAd stores the
 * container and listener, clears the container on the main thread and sends a request through
 * AdLoader. Its callback passes the returned list to onAdListLoaded, which keeps only the first
 * ad. prepareAdImage either uses a cached image path at once or registers an ImageCallback and
 * starts a download. The callback's onReady or onError then either shows the ad or reports
 * failure. The container and listener fields are shared by all these steps and are set before the
 * request is sent.
 */
package app.splash;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import common.strings.ByteStringDecoder;
import common.strings.StringDecoder;

import app.ads.interstitial.Logger;
import app.ads.interstitial.ThreadUtils;
import app.error.ErrorInfo;
import app.ad.loader.AdCallback;
import app.sdk.ad.core.impl.loader.model.AdRequestData;
import app.ad.loader2.AdLoader;
import app.cache.store.CacheManager;
import app.cache.store.SharedCacheManager;

import java.util.List;

public class SplashAdController2 {
    public CacheManager imageCache;
    /**
     * The renderer is created once per controller and reused for each load; destroy hands off to
     * it.
     */
    public SplashAdController splashRenderer = new SplashAdController();
    public ViewGroup adContainer;
    public ImageCallback imageCallback;
    public SplashAd.SplashAdListener adListener;

    public SplashAdController2() {
        imageCache = SharedCacheManager.getInstance();
    }

    /**
     * Logs the code and message, then forwards both to the listener; with no listener set, the
     * failure is only logged.
     */
    public final void onLoadFailed(ErrorInfo error) {
        Logger.verbose(StringDecoder.decode(new byte[]{},249), ByteStringDecoder.decode(new byte[]{},95) + error.getErrorCode() + StringDecoder.decode(new byte[]{},176) + error.getErrorMsg());
        if (adListener != null) {
            adListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    /**
     * A null list, an empty list or a null first entry all end in failure with ERROR_2001.
     */
    public final void onAdListLoaded(List<BaseAdInfo> adInfos) {
        BaseAdInfo adInfo = null;
        if (adInfos != null && adInfos.size() > 0) {
            adInfo = adInfos.get(0);
        }
        if (adInfo != null) {
            // 有广告数据，准备广告素材
            prepareAdImage(adInfo);
        } else {
            ErrorInfo error = new ErrorInfo(MimoAdError.ERROR_2001);
            onLoadFailed(error);
        }
    }

    public final void reportFailure(ErrorInfo adError) {
        onLoadFailed(adError);
    }

    /**
     * The listener hears onAdLoaded before the renderer receives the ad, the stored container and
     * the same listener.
     */
    public final void showAd(BaseAdInfo adInfo) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        //渲染广告
        splashRenderer.showAd(adInfo, adContainer, adListener);
    }

    public void loadSplashAd(ViewGroup adContainer, String adId, SplashAd.SplashAdListener splashAdListener) {
        Logger.debug(StringDecoder.decode(new byte[]{},96));
        //保存容器
        this.adContainer = adContainer;
        // The container is cleared on the main thread because view changes must run there.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SplashAdController2.this.adContainer.removeAllViews();
            }
        });
        //保存回调
        adListener = splashAdListener;

        // The request uses a fixed version of 1 and ad type "0"; only the ad id varies per call.
        AdRequestData data = new AdRequestData();
        data.version = 1;
        data.adId = adId;
        data.adType = String.valueOf(0);
        data.listener = new AdCallback(){

            @Override
            public void onSuccess(List<BaseAdInfo> adInfos) {
                Logger.debug(ByteStringDecoder.decode(new byte[]{},100), ByteStringDecoder.decode(new byte[]{},126));
                onAdListLoaded(adInfos);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                Logger.verbose(ByteStringDecoder.decode(new byte[]{},239), StringDecoder.decode(new byte[]{},227) + errorInfo.getErrorCode());
                onLoadFailed(errorInfo);
            }
        };

        //请求广告
        AdLoader.getInstance().request(data);
    }

    /**
     * getOrDownload returns a local path when the image is already cached; a null or empty path
     * sends the ad down the download branch instead.
     */
    public final void prepareAdImage(BaseAdInfo adInfo) {
        String imgUrl = adInfo.getAssetImageUrl();
        String imgPath = imageCache.getOrDownload(imgUrl, adInfo.isUseMsaDiskLruCache());

        if (!TextUtils.isEmpty(imgPath)) {
            //图片缓存有，直接使用
            Logger.debug(StringDecoder.decode(new byte[]{},77));
            adInfo.setImgLocalPath(imgPath);
            showAd(adInfo);
        } else {
            Logger.debug(ByteStringDecoder.decode(new byte[]{},101));
            //图片没有准备好,使用广告URL在后台去下载
            ImageCallback callback = new ImageCallback(adInfo);
            // The listener is registered before startDownload, so a download that finishes at once
            // still reaches it.
            imageCache.addListener(callback);
            imageCache.startDownload(imgUrl, adInfo.isUseMsaDiskLruCache());
        }
    }

    public void destroy() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{},207), StringDecoder.decode(new byte[]{},206));
        if (splashRenderer != null) {
            splashRenderer.destroy();
        }
    }

    /**
     * The cache manager is a shared instance, so this listener can receive events for other URLs;
     * each event is acted on only when its URL matches this ad's image URL.
     */
    public class ImageCallback implements CacheManager.CacheListener {
        public BaseAdInfo adInfo;

        public ImageCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onError(String url) {
            Logger.verbose(ByteStringDecoder.decode(new byte[]{},218), ByteStringDecoder.decode(new byte[]{},68) + url);
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                reportFailure(new ErrorInfo(MimoAdError.ERROR_3000));
                // Unregistering after the first matching event keeps a later event for the same
                // URL from reporting or showing twice.
                imageCache.removeListener(this);
                imageCallback = null;
            }
        }

        @Override
        public void onReady(String url) {
            Logger.debug(ByteStringDecoder.decode(new byte[]{},56));
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                // The local path is read back from the cache now that the download is done, then
                // the ad is shown.
                adInfo.setImgLocalPath(imageCache.getOrDownload(url, adInfo.isUseMsaDiskLruCache()));
                showAd(adInfo);
                imageCache.removeListener(this);
                imageCallback = null;
            }
        }
    }

}
