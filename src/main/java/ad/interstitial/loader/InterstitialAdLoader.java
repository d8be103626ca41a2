/*
 * Loads one interstitial ad and gets its image, video and icon files ready before it reports
 * success. loadAd sends a request through the shared AdLoader, and processAdList takes the first
 * ad on a scheduler thread. That ad goes down one of two preparation paths, chosen by a template
 * size test. Each path sets the three ready flags from cache hits, or starts downloads whose
 * shared callback sets the matching flag later. finishIfReady reports success only once all three
 * flags are true. showAd later uses the same size test to pick the old or new UI controller, and
 * gives the new one an optional extracted video frame.
 */
package ad.interstitial.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ad.loader.AdCallback;
import app.cache.store.CacheManager;
import app.cache.store.SharedCacheManager;
import app.ad.loader2.AdLoader;
import app.sdk.ad.core.impl.loader.model.AdRequestData;
import app.ads.interstitial.FastBlur;
import app.ads.interstitial.InterstitialTemplates;
import app.ads.interstitial.Logger;
import app.ads.interstitial.SizeResolver;
import app.ads.interstitial.ThreadPools;
import app.ads.interstitial.ThreadUtils;
import app.error.ErrorInfo;
import ad.sdk.internal.impl.core.utils.io.FileUtils;
import app.tracking.AnalyticsTracker;
import strings.codec.internal.impl.base.ByteStringDecoder;
import strings.codec.internal.impl.base.StringDecoder;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class InterstitialAdLoader {

    /**
     * These flags are shared by the preparation methods and the download callback. Each turns true
     * when its asset has a local path or is not needed, and loadAd resets all three.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;

    public InterstitialAd.InterstitialAdLoadListener loadListener;
    public BaseAdInfo adInfo;
    public Bitmap videoFrame;
    public InterstitialTemplateType templateType;
    /**
     * Created by the first downloadAsset call and registered with the shared cache. It is dropped
     * after success or after a matching download error, so the next download registers a fresh
     * one.
     */
    public MaterialDownloadCallback downloadCallback;

    public final InterstitialUIController uiController = new InterstitialUIController();
    public final InterstitialUIControllerNew uiControllerNew = new InterstitialUIControllerNew();

    /**
     * The cache comes from a singleton, so a listener added here also hears about downloads
     * started elsewhere; that is why the callback compares URLs before acting.
     */
    public final CacheManager resourceCache =
            SharedCacheManager.getInstance();

    /**
     * Flags are reset before the request so values left from an earlier load cannot make
     * finishIfReady fire early. Results go to processAdList; failures go straight to
     * notifyLoadError on whatever thread the loader calls back on.
     */
    public void loadAd(String adId, InterstitialAd.InterstitialAdLoadListener listener) {
        imageReady = false;
        videoReady = false;
        iconReady = false;
        this.loadListener = listener;
        AdRequestData request = new AdRequestData();
        request.version = 1;
        request.adId = adId;
        request.adType = String.valueOf(0);
        request.listener = new AdCallback() {
            @Override
            public void onSuccess(List<BaseAdInfo> adList) {
                processAdList(adList);
            }

            @Override
            public void onError(ErrorInfo e) {
                notifyLoadError(e);
            }
        };
        AdLoader.getInstance().request(request);
    }

    public final void processAdList(List<BaseAdInfo> adList) {
        // Cache lookups and frame extraction run on the scheduler rather than on the loader's
        // callback thread.
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                // Only the first ad is used. A null or empty list, or a null first element, fails
                // the load with ERROR_2001.
                if (adList != null && adList.size() > 0) {
                    BaseAdInfo ad = adList.get(0);
                    if (ad != null) {
                        // Request success is reported before any asset is ready, so a listener can
                        // see it even when a later download fails.
                        onRequestSuccess();


                        sendDspWeight(ad);


                        // The template path also sets templateType, which frame extraction depends
                        // on; prepareAdAssets leaves templateType unchanged.
                        if (SizeResolver.isNotStandardSize(ad.getTemplateType())) {
                            prepareTemplateAssets(ad);
                        } else {
                            prepareAdAssets(ad);
                        }

                    } else {
                        notifyLoadError(new ErrorInfo(MimoAdError.ERROR_2001));
                    }
                } else {
                    notifyLoadError(new ErrorInfo(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    public final void prepareTemplateAssets(BaseAdInfo ad) {
        // 存储广告对象
        adInfo = ad;

        // 初始化模板类型
        templateType = InterstitialTemplateType.typeOf(ad);

        // 处理素材图片
        String imageUrl = ad.getAssetImageUrl();
        // A non-empty path counts as a cache hit. An empty one leaves imageReady false and starts
        // a download, and the callback sets the flag when the download finishes.
        String cachedImagePath = resourceCache.getOrDownload(imageUrl, ad.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(cachedImagePath)) {
            Logger.info(StringDecoder.decode(new byte[]{}, 238));
            ad.setImgLocalPath(cachedImagePath);
            imageReady = true;
        } else {
            Logger.info(StringDecoder.decode(new byte[]{}, 71));
            downloadAsset(imageUrl, ad.isUseMsaDiskLruCache());
        }

        // 处理应用图标（如果模板需要）
        if (templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = ad.getIconUrl();
            // A template that needs an icon but has an empty icon URL is marked ready, so a
            // missing icon never blocks loading.
            if (!TextUtils.isEmpty(iconUrl)) {
                String cachedIconPath = resourceCache.getOrDownload(iconUrl, ad.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(cachedIconPath)) {
                    Logger.info(ByteStringDecoder.decode(new byte[]{}, 194));
                    downloadAsset(iconUrl, ad.isUseMsaDiskLruCache());
                } else {
                    Logger.info(ByteStringDecoder.decode(new byte[]{}, 91));
                    ad.setIconLocalPath(cachedIconPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        // 处理视频资源（如果是视频广告）
        if (ad.isVideoAd()) {
            // Non-video ads skip the lookup and mark videoReady at once.
            String videoUrl = ad.getVideoUrl();
            String cachedVideoPath = resourceCache.getOrDownload(videoUrl, ad.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(cachedVideoPath)) {
                Logger.info(ByteStringDecoder.decode(new byte[]{}, 126));
                downloadAsset(videoUrl, ad.isUseMsaDiskLruCache());
            } else {
                Logger.info(StringDecoder.decode(new byte[]{}, 193));
                ad.setVideoLocalPath(cachedVideoPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        // 完成准备并通知结果
        finishIfReady();
    }

    /**
     * For standard-size ads the icon is looked up only for video ads. A non-video ad marks both
     * icon and video ready without reading its icon URL.
     */
    public final void prepareAdAssets(BaseAdInfo advertismentInfo) {
        adInfo = advertismentInfo;
        String imgUrl = advertismentInfo.getAssetImageUrl();
        String imgPath = resourceCache.getOrDownload(imgUrl, advertismentInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(imgPath)) {
            Logger.info(StringDecoder.decode(new byte[]{}, 230));
            advertismentInfo.setImgLocalPath(imgPath);
            imageReady = true;
        } else {
            Logger.info(StringDecoder.decode(new byte[]{}, 161));
            downloadAsset(imgUrl, advertismentInfo.isUseMsaDiskLruCache());
        }
        if (advertismentInfo.isVideoAd()) {
            String videoUrl = advertismentInfo.getVideoUrl();
            String videoPath = resourceCache.getOrDownload(videoUrl, advertismentInfo.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(videoPath)) {
                Logger.info(ByteStringDecoder.decode(new byte[]{}, 24));
                advertismentInfo.setVideoLocalPath(videoPath);
                videoReady = true;
            } else {
                Logger.info(StringDecoder.decode(new byte[]{}, 25));
                downloadAsset(videoUrl, advertismentInfo.isUseMsaDiskLruCache());
            }
            String iconUrl = advertismentInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconPath = resourceCache.getOrDownload(iconUrl, advertismentInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconPath)) {
                    Logger.info(ByteStringDecoder.decode(new byte[]{}, 123));
                    downloadAsset(iconUrl, advertismentInfo.isUseMsaDiskLruCache());
                } else {
                    Logger.info(StringDecoder.decode(new byte[]{}, 26));
                    advertismentInfo.setIconLocalPath(iconPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
            videoReady = true;
        }
        finishIfReady();
    }

    /**
     * Called after each preparation pass and after each finished download, so whichever event sets
     * the last flag triggers success. For example, with the image cached, the icon ready and the
     * video downloading, the flags are true, false, true, and nothing happens until onReady
     * arrives for the video URL. The frame is extracted on the calling thread before success is
     * posted to the main thread. The listener is then detached so later cache events cannot report
     * success again.
     */
    public final void finishIfReady() {
        if (imageReady && videoReady && iconReady) {
            // 模板视频抽帧，普通广告返回null
            videoFrame = extractVideoFrame();
            notifyLoadSuccess();
            resourceCache.removeListener(downloadCallback);
            downloadCallback = null;
        }
    }

    /**
     * One callback serves every download of a load. Its adInfo is set again on each call, so a
     * callback kept from an earlier load matches the current ad's URLs.
     */
    public final void downloadAsset(String url, boolean useMsaDiskLruCache) {
        if (downloadCallback == null) {
            downloadCallback = new MaterialDownloadCallback(adInfo);
            resourceCache.addListener(downloadCallback);
        }
        downloadCallback.adInfo = adInfo;
        resourceCache.startDownload(url, useMsaDiskLruCache);
    }

    /**
     * An inner class, so it writes the outer loader's flags directly. downloadAsset keeps its
     * adInfo equal to the outer adInfo, which is why the lookups below use the two
     * interchangeably.
     */
    public class MaterialDownloadCallback implements CacheManager.CacheListener {

        public BaseAdInfo adInfo;

        public MaterialDownloadCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onReady(String url) {
            // The URL is compared with the image URL, then the video URL, then the icon URL, and
            // only the first match is marked. The local path is read again from the cache, since
            // the download has now stored it. A URL that matches none of them changes no flag, so
            // the finishIfReady call that follows has no effect.
            Logger.info(StringDecoder.decode(new byte[]{}, 94));
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    String cachedImagePath = resourceCache.getOrDownload(url, adInfo.isUseMsaDiskLruCache());
                    adInfo.setImgLocalPath(cachedImagePath);
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    String cachedVideoPath = resourceCache.getOrDownload(url, adInfo.isUseMsaDiskLruCache());
                    InterstitialAdLoader.this.adInfo.setVideoLocalPath(cachedVideoPath);
                } else if (TextUtils.equals(url, InterstitialAdLoader.this.adInfo.getIconUrl())) {
                    iconReady = true;
                    String cachedIconPath = resourceCache.getOrDownload(url, adInfo.isUseMsaDiskLruCache());
                    InterstitialAdLoader.this.adInfo.setIconLocalPath(cachedIconPath);
                }
            }
            finishIfReady();
        }

        @Override
        public void onError(String url) {
            // Only errors for this ad's own URLs fail the load, with ERROR_3000 posted to the main
            // thread. The listener is then detached, so downloads still in progress cannot report
            // success afterwards.
            Logger.verbose(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 11) + url);
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl())
                    || TextUtils.equals(url, adInfo.getIconUrl()))) {
                postLoadError(new ErrorInfo(MimoAdError.ERROR_3000));
                resourceCache.removeListener(this);
                downloadCallback = null;
            }
        }
    }

    /**
     * notifyLoadError runs on the caller's thread. This wrapper moves it to the main thread for
     * errors raised from cache callbacks.
     */
    public final void postLoadError(final ErrorInfo e) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadError(e);
            }
        });
    }

    public final void notifyLoadError(ErrorInfo errorMsg) {
        InterstitialAd.InterstitialAdLoadListener listener = this.loadListener;
        if (listener != null) {
            listener.onAdLoadFailed(errorMsg.getErrorCode(), errorMsg.getErrorMsg());
        }
    }

    /**
     * After the listener's callback, an analytics event is reported with the ad's upId and the
     * current time. This happens only when an ad is held.
     */
    public final void notifyLoadSuccess() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loadListener != null) {
                    loadListener.onAdLoadSuccess();
                }
                if (adInfo != null) {
                    String upId = adInfo.getUpId();
                    AnalyticsTracker.reportAdEvent(upId, adInfo,
                            StringDecoder.decode(new byte[]{}, 189), null, System.currentTimeMillis(), null);
                }
            }
        });
    }

    public void showAd(Activity activity, InterstitialAd.InterstitialAdInteractionListener interactionListener) {
        // A null activity or a missing ad falls back to the old controller, which receives those
        // values as they are. Only non-standard-size templates use the new controller, which gets
        // the frame from extractVideoFrame; that frame may be null.
        if (activity == null || adInfo == null || !SizeResolver.isNotStandardSize(adInfo.getTemplateType())) {
            uiController.showAd(activity, adInfo, interactionListener);
        } else {    //模板走新版样式
            uiControllerNew.setVideoFrame(videoFrame);
            uiControllerNew.showAd(activity, adInfo, interactionListener);
        }
    }

    public void destroy() {
        // Both controllers are destroyed because the loader does not record which one showed the
        // ad.
        uiController.destroy();
        uiControllerNew.destroy();
    }

    /**
     * 广告请求成功时通知监听器。
     */
    public final void onRequestSuccess() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 95));
        InterstitialAd.InterstitialAdLoadListener listener = this.loadListener;
        if (listener != null) {
            listener.onAdRequestSuccess();
        }
    }

    /**
     * 通过反射把 dspWeight 传给监听器
     */
    public final void sendDspWeight(BaseAdInfo ad) {
        // An ad with no weight only logs and returns.
        if (ad.getDspWeight() == null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 185));
            return;
        }

        try {
            // Only listeners whose class name contains one of two fixed substrings receive the
            // weight; all others return here.
            if (!loadListener.getClass().toString().contains(ByteStringDecoder.decode(new byte[]{}, 170))
                    && !loadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 65))) {
                return;
            }
            // The target class and method name are looked up by name at run time. The method must
            // take a JSONArray, and it is invoked on the listener with the ad's weight. Any
            // reflection failure is logged and swallowed, so asset preparation still goes ahead.
            String className = ByteStringDecoder.decode(new byte[]{}, 253);
            Class<?> objClass = Class.forName(className);
            String methodName = StringDecoder.decode(new byte[]{}, 125);
            Method method = objClass.getMethod(methodName, JSONArray.class);
            method.setAccessible(true);
            method.invoke(loadListener, ad.getDspWeight());
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 109), ByteStringDecoder.decode(new byte[]{}, 45), e);
        }

    }

    /**
     * 模板考虑视频抽帧优化
     */
    public final Bitmap extractVideoFrame() {
        // Only the two GH template types and ads for which isCdTemplate is true get a frame; every
        // other ad gets null.
        if (!(templateType == InterstitialTemplateType.TEMPLATE_GH
                || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH
                || InterstitialTemplates.isCdTemplate(adInfo))) {
            return null;
        }

        String localPath = adInfo.getVideoLocalPath();
        // Returns null when the local video file is not available, for example when the ad has no
        // video.
        if (!FileUtils.isFileAvailable(localPath)) {
            return null;
        }

        Bitmap frame = null;
        // Any exception returns the frame obtained so far, or null if there is none, so a failed
        // extraction never blocks the success callback.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(localPath);

            if (templateType == InterstitialTemplateType.TEMPLATE_GH || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                // For the GH types, the sync frame closest to time 0 is taken and then blurred.
                frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                frame = FastBlur.blur(frame);
                Logger.debug(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 200));
            } else {
                // Other templates take a frame near the end of the video. The duration in
                // milliseconds is multiplied by 1000 because getFrameAtTime expects microseconds:
                // 15000 ms becomes 15,000,000 µs, and OPTION_CLOSEST_SYNC picks the nearest key
                // frame.
                String durationStr = retriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_DURATION);
                long durationMs = 0;
                try {
                    // A missing or unparsable duration leaves 0, so the first frame is taken
                    // instead.
                    durationMs = Long.parseLong(durationStr);
                } catch (Exception ignore) {
                }
                frame = retriever.getFrameAtTime(durationMs * 1000,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                Logger.debug(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 104));
            }

            retriever.release();
        } catch (Exception e) {
            // 抽帧需防范兼容性问题，此处忽略异常，不影响请求成功广告素材加载成功的回调
        }
        return frame;
    }
}
