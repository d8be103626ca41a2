/*
 * Loads one reward video ad, gets its media onto local storage before reporting success, and later
 * launches the ad's full-screen activity. load sends a request through AdLoader, and only the
 * first ad of the reply is used. That ad is cached by id, its DSP weight goes to the listener, and
 * loadAssets looks up each needed asset (image, icon, screenshots, video) in the cache manager,
 * starting downloads for any that are missing. Four readiness flags, shared with the inner
 * CacheCallback, are set either at once or as downloads report back, and notifyIfReady reports
 * success once all four are true. show needs the adInfo set during loading.
 */
package ad.reward.loader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ads.interstitial.SizeResolver;
import app.ads.interstitial.ThreadPools;
import app.ads.interstitial.Logger;
import app.ads.interstitial.ThreadUtils;
import app.error.ErrorInfo;
import ad.sdk.internal.impl.core.utils.io.FileUtils;
import app.ad.cache.AdInfoCache;
import app.ad.loader.AdCallback;
import app.ad.loader2.AdLoader;
import app.cache.store.CacheManager;
import app.cache.store.SharedCacheManager;
import app.sdk.ad.core.impl.loader.model.AdRequestData;
import strings.core.codec.impl.decode.ByteStringDecoder;
import strings.core.codec.impl.decode.StringDecoder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RewardVideoAdLoader {

    /**
     * Set by load; every notify method skips its callback when this is null.
     */
    public RewardVideoAd.RewardVideoLoadListener loadListener;
    /**
     * The ad being prepared, set in loadAssets and read by the cache callback, show, buildIntent
     * and releaseAd.
     */
    public BaseAdInfo adInfo;
    /**
     * Derived from the ad in onAdListReceived; together with the ad's template size it decides
     * whether the icon and screenshots are needed.
     */
    public RewardTemplateType templateType;

    /**
     * Each flag becomes true when its asset is already cached, finishes downloading, or is not
     * needed; notifyIfReady waits for all four.
     */
    public boolean assetImageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;

    /**
     * Of the maps below, screenshotLoadStates and pendingScreenshots hold only screenshots that
     * had to be downloaded: the first turns true when a download ends either way, the second
     * records whether it succeeded. localScreenshotPaths collects paths of both cached and
     * downloaded screenshots.
     */
    public boolean screenshotsReady = false;
    // 记录所有截图的加载状态
    public final Map<String, Boolean> pendingScreenshots = new HashMap<>();
    // 存储截图 URL 和对应的本地路径
    public final Map<String, String> localScreenshotPaths = new HashMap<>();
    // 记录所有截图的加载状态
    public final Map<String, Boolean> screenshotLoadStates = new HashMap<>();

    /**
     * Shared singleton, used both to look up local paths and to start downloads.
     */
    public CacheManager cacheManager;

    /**
     * Built by buildIntent just before show starts it.
     */
    public Intent intent;

    /**
     * Registered lazily by downloadAsset and unregistered and nulled on final success or failure,
     * so one listener serves every download of a load.
     */
    public CacheCallback cacheCallback;

    public RewardVideoAdLoader() {
        this.cacheManager = SharedCacheManager.getInstance();
    }

    /**
     * Matches each finished URL against the current ad's image, icon, video or tracked screenshot
     * URLs; any other URL changes no state.
     */
    public class CacheCallback implements CacheManager.CacheListener {

        @Override
        public void onError(String url) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, 114), ByteStringDecoder.decode(new byte[]{}, 142) + url);
            // Without an ad there is nothing to match, so neither state changes nor failure
            // reporting happen.
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    assetImageReady = false;
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = false;
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (screenshotLoadStates.containsKey(url)) {
                    // A failed screenshot counts as finished but not successful. Example: two
                    // screenshots downloading, the first succeeds and the second fails; all states
                    // are then true, hasCompletedScreenshot finds one success, so screenshotsReady
                    // becomes true and the ad can still load with one image.
                    screenshotLoadStates.put(url, true);
                    pendingScreenshots.put(url, false);
                    if (allScreenshotsLoaded()) {
                        // 所有截图都已结束加载，至少一张成功才算准备就绪
                        screenshotsReady = hasCompletedScreenshot();
                    }
                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(localScreenshotPaths);
                        notifyIfReady();
                    }
                }
            }
            // Reports error 3000 and stops listening when the image, icon or video fails, or when
            // every tracked screenshot has finished with none succeeding; a screenshot failure
            // while others are still downloading waits for them.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl())
                    || TextUtils.equals(url, adInfo.getIconUrl())
                    || (screenshotLoadStates.containsKey(url) && allScreenshotsLoaded() && !screenshotsReady))) {
                postLoadFailed(new ErrorInfo(MimoAdError.ERROR_3000));
                cacheManager.removeListener(this);
                cacheCallback = null;
            }
        }

        @Override
        public void onReady(String url) {
            Logger.debugFormat(StringDecoder.decode(new byte[]{}, 104));
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    assetImageReady = true;
                    // The path is read again from the cache now that the download is complete and
                    // stored on the ad for display.
                    adInfo.setImgLocalPath(cacheManager.getOrDownload(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(cacheManager.getOrDownload(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(cacheManager.getOrDownload(url, adInfo.isUseMsaDiskLruCache()));
                } else if (screenshotLoadStates.containsKey(url)) {
                    // 记录下载成功状态和本地路径
                    screenshotLoadStates.put(url, true);
                    // Recorded as a success so a later screenshot failure still leaves the set
                    // ready.
                    pendingScreenshots.put(url, true);
                    localScreenshotPaths.put(url, cacheManager.getOrDownload(url, adInfo.isUseMsaDiskLruCache()));
                    // The path map goes to the ad only once no tracked screenshot is still
                    // downloading.
                    if (allScreenshotsLoaded()) {
                        // 所有截图都加载完成，标记为准备就绪
                        screenshotsReady = true;
                        adInfo.setAppScreenshotsLocalPath(localScreenshotPaths);
                    }
                }
            }
            // Runs for every URL, so whichever asset finishes last triggers success.
            notifyIfReady();
        }
    }

    /**
     * Clears the image, video and icon flags before requesting, so a reused loader waits for the
     * new ad's assets.
     */
    public void load(final String adId, RewardVideoAd.RewardVideoLoadListener listener) {
        this.loadListener = listener;
        assetImageReady = false;
        videoReady = false;
        iconReady = false;
        AdRequestData data = new AdRequestData();
        data.version = 1;
        data.adId = adId;
        data.adType = String.valueOf(0);
        data.listener = new AdCallback() {
            @Override
            public void onSuccess(List<BaseAdInfo> infos) {
                // The ad list is handed to a background pool, while request errors go straight to
                // notifyLoadFailed.
                onAdListReceived(infos);
            }

            @Override
            public void onError(ErrorInfo info) {
                notifyLoadFailed(info);
            }
        };
        AdLoader.getInstance().request(data);
    }

    /**
     * Runs on the scheduler pool. A null or empty list, or a null first entry, fails with error
     * 2001; otherwise request success is reported before any asset is prepared.
     */
    public final void onAdListReceived(final List<BaseAdInfo> adInfos) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                if (adInfos == null || adInfos.size() <= 0) {
                    notifyLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                } else {
                    BaseAdInfo adInfo = adInfos.get(0);
                    if (adInfo == null) {
                        notifyLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                        return;
                    }
                    if (loadListener != null) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 189));
                        loadListener.onAdRequestSuccess();
                    }
                    templateType = RewardTemplateType.typeOf(adInfo);
                    // Stored by id here; show stores it again after attaching the launching
                    // activity.
                    AdInfoCache.put(adInfo.getId(), adInfo);
                    deliverDspWeight(adInfo);
                    loadAssets(adInfo);
                }
            }
        });
    }

    /**
     * 通过反射把 DSP 权重交给加载监听器
     */
    public final void deliverDspWeight(BaseAdInfo adInfo) {
        // Ads with no weight skip delivery.
        if (adInfo.getDspWeight() == null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 121), ByteStringDecoder.decode(new byte[]{}, 230));
            return;
        }
        try {
            // Only listeners whose class description contains the decoded marker get the weight,
            // through a reflective call taking a JSONArray; a missing class or method, or any
            // other exception, is only logged.
            if (loadListener.getClass().toString().contains(ByteStringDecoder.decode(new byte[]{}, 3))) {
                Class listenerClass = Class.forName(StringDecoder.decode(new byte[]{}, 93));
                Method method = listenerClass.getMethod(ByteStringDecoder.decode(new byte[]{}, 206), JSONArray.class);
                method.setAccessible(true);
                method.invoke(this.loadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 101), e);
        }

    }

    /**
     * For each asset, an empty cached path means it is not stored locally, so a download starts
     * and its flag stays false until CacheCallback reports; an empty asset URL counts as ready.
     */
    public final void loadAssets(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        String imgUrl = adInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            String imagePath = cacheManager.getOrDownload(imgUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(imagePath)) {
                Logger.debugFormat(ByteStringDecoder.decode(new byte[]{}, 226));
                downloadAsset(imgUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger.debugFormat(ByteStringDecoder.decode(new byte[]{}, 250));
                adInfo.setImgLocalPath(imagePath);
                assetImageReady = true;
            }
        } else {
            assetImageReady = true;
        }
        // The icon is needed for standard-size templates, or when the template type asks for the
        // app icon; otherwise it counts as ready.
        if (!SizeResolver.isNotStandardSize(this.adInfo.getTemplateType()) || this.templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconPath = cacheManager.getOrDownload(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconPath)) {
                    Logger.debugFormat(StringDecoder.decode(new byte[]{}, 46));
                    downloadAsset(iconUrl, adInfo.isUseMsaDiskLruCache());
                } else {
                    Logger.debugFormat(ByteStringDecoder.decode(new byte[]{}, 235));
                    adInfo.setIconLocalPath(iconPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }
        //新样式6模板
        if (SizeResolver.isNotStandardSize(this.adInfo.getTemplateType()) &&
                (templateType == RewardTemplateType.TEMPLATE_6 || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
            // Cleared so entries from an earlier load cannot count. Example: three URLs, one
            // cached and two missing, give one local path and two false entries in each state map,
            // so screenshots wait for the callback.
            pendingScreenshots.clear();
            screenshotLoadStates.clear();
            localScreenshotPaths.clear();
            for (String screenshotUrl : adInfo.getAppScreenshotUrls()) {
                if (!TextUtils.isEmpty(screenshotUrl)) {
                    String screenshotLocalPath = cacheManager.getOrDownload(screenshotUrl, adInfo.isUseMsaDiskLruCache());
                    if (TextUtils.isEmpty(screenshotLocalPath)) {
                        pendingScreenshots.put(screenshotUrl, false);  // 下载中
                        screenshotLoadStates.put(screenshotUrl, false);
                        Logger.debugFormat(StringDecoder.decode(new byte[]{}, 199));
                        downloadAsset(screenshotUrl, adInfo.isUseMsaDiskLruCache());
                    } else {
                        localScreenshotPaths.put(screenshotUrl, screenshotLocalPath);
                        Logger.debugFormat(StringDecoder.decode(new byte[]{}, 209));
                    }
                }
            }
            // True at once when every screenshot was already cached, because the state map is then
            // empty.
            if (allScreenshotsLoaded()) {
                adInfo.setAppScreenshotsLocalPath(localScreenshotPaths);
                screenshotsReady = true;
            }
        } else {
            screenshotsReady = true;
        }
        // Non-video ads need no video file; video ads wait for theirs.
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String videoLocalPath = cacheManager.getOrDownload(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(videoLocalPath)) {
                Logger.debugFormat(ByteStringDecoder.decode(new byte[]{}, 238));
                downloadAsset(videoUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger.debugFormat(ByteStringDecoder.decode(new byte[]{}, 103));
                adInfo.setVideoLocalPath(videoLocalPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        // Succeeds immediately when everything was cached; otherwise CacheCallback repeats this
        // check.
        notifyIfReady();
    }

    /**
     * True when no screenshot is tracked or no entry is still false; null values count as
     * finished.
     */
    public final boolean allScreenshotsLoaded() {
        if (screenshotLoadStates.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> stateEntry : screenshotLoadStates.entrySet()) {
            Boolean isLoaded = stateEntry.getValue();
            if (isLoaded != null && !isLoaded) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty map means no screenshot needed downloading, which counts as success; otherwise the
     * first true entry decides.
     */
    public final boolean hasCompletedScreenshot() {
        if (pendingScreenshots.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> stateEntry : pendingScreenshots.entrySet()) {
            Boolean isCompleted = stateEntry.getValue();
            // 只要有一张完成就跳出循环
            if (isCompleted != null && isCompleted) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reuses one callback for every download of this loader.
     */
    public final void downloadAsset(String url, boolean useMsaDiskLruCache) {
        if (cacheCallback == null) {
            cacheCallback = new CacheCallback();
            cacheManager.addListener(cacheCallback);
        }
        cacheManager.startDownload(url, useMsaDiskLruCache);
    }

    /**
     * Stores a video frame for the ad before posting success to the main thread, then unregisters
     * the callback.
     */
    public final void notifyIfReady() {
        if (assetImageReady && videoReady && iconReady && screenshotsReady) {
            AdController.getInstance().setVideoFrame(adInfo.getId(), extractVideoFrame());
            postLoadSuccess();
            cacheManager.removeListener(cacheCallback);
            cacheCallback = null;
        }
    }

    /**
     * The duration metadata is in milliseconds and getFrameAtTime takes microseconds, hence the
     * factor of 1000: 15000 ms gives 15,000,000 µs, the closest keyframe near the end. An
     * unparsable duration stays 0, giving the first keyframe. Returns null when the file is
     * unavailable or any step throws.
     */
    public final Bitmap extractVideoFrame() {
        String videoPath = adInfo.getVideoLocalPath();
        if (!FileUtils.isFileAvailable(videoPath)) {
            return null;
        }

        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);
            String strDuration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long videoDuration = 0L;
            try {
                videoDuration = Long.parseLong(strDuration);
            } catch (Exception ignored) {

            }
            bitmap = mediaMetadataRetriever.getFrameAtTime(videoDuration * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 86));
            mediaMetadataRetriever.release();
        } catch (Exception ignored) {
        }
        return bitmap;
    }

    /**
     * Switches to the main thread before notifying; the cache callback uses this path.
     */
    public final void postLoadFailed(final ErrorInfo errorInfo) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(errorInfo);
            }
        });
    }

    /**
     * Notifies on the caller's thread, unlike postLoadFailed; the logged message joins the error
     * code and message.
     */
    public final void notifyLoadFailed(ErrorInfo errorInfo) {
        String errorMsg = ByteStringDecoder.decode(new byte[]{}, 80) + errorInfo.getErrorCode()
                + StringDecoder.decode(new byte[]{}, 190) + errorInfo.getErrorMsg();
        Logger.verbose(StringDecoder.decode(new byte[]{}, 57), errorMsg);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }
    }

    /**
     * Switches to the main thread so the listener sees success there.
     */
    public final void postLoadSuccess() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadSuccess();
            }
        });
    }

    public final void notifyLoadSuccess() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 115));
        if (loadListener != null) {
            loadListener.onAdLoadSuccess();
        }
    }

    /**
     * Needs a loaded ad and a non-null activity, else logs and returns. Attaches the activity,
     * caches the ad again, builds the intent before starting it, and registers the listener under
     * the ad id; any exception is only logged.
     */
    public void show(Activity activity, RewardVideoAd.RewardVideoInteractionListener listener) {
        try {
            if (adInfo == null || activity == null) {
                Logger.verbose(ByteStringDecoder.decode(new byte[]{}, 48), ByteStringDecoder.decode(new byte[]{}, 98) + (adInfo == null)
                        + StringDecoder.decode(new byte[]{}, 72) + (activity == null));
                return;
            }
            Logger.debug(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 157));
            adInfo.setLaunchActivity(activity);
            AdInfoCache.put(adInfo.getId(), adInfo);
            buildIntent(activity);
            // Replaces the stored listener only when a different object is registered for this ad.
            if (AdController.getInstance().getListener(adInfo.getId()) != listener) {
                AdController.getInstance().setListener(adInfo.getId(), listener);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 22), ByteStringDecoder.decode(new byte[]{}, 214), e);
        }
    }

    public final void buildIntent(Activity activity) {
        // Non-standard template sizes open the newer activity; either one gets the ad id as an
        // extra.
        if (SizeResolver.isNotStandardSize(adInfo.getTemplateType())) {
            intent = new Intent(activity, RewardVideoAdActivityNew.class);
        } else {
            intent = new Intent(activity, RewardVideoAdActivity.class);
        }
        intent.putExtra(ByteStringDecoder.decode(new byte[]{}, 161), adInfo.getId());
    }

    /**
     * Releases AdController state for this ad id; without an ad it does nothing.
     */
    public void releaseAd() {
        if (adInfo != null) {
            AdController.getInstance().release(adInfo.getId());
        }
    }
}
