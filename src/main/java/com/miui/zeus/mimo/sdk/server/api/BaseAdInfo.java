/*
 * Holds one ad parsed by Gson, with getters for creative, landing, app-info and monitor fields. It
 * also has derived helpers: fallbacks for banner text and app name, the first asset URL, video and
 * download checks, and the skip-button rule. Transient fields are filled in through setters
 * because Gson skips them, so cloneByJson drops them while the download-start fields survive.
 */
package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;
import java.util.Map;

/**
 * 一条广告：由服务器返回的广告列表中的一个 JSON 对象经 Gson（GsonHolder）解析而来，
 * 字段名即 JSON 键。transient 字段是本地状态（缓存路径、刷新设置），不参与解析与克隆。
 */
public class BaseAdInfo {
    // 目标类型：下载应用
    private static final int TARGET_TYPE_DOWNLOAD = 2;

    private long id;
    private String upId;
    /**
     * Read by RewardTemplateType.typeOf, which compares it without case.
     */
    private String templateType;
    private int adStyle;
    private int targetType;
    private String title;
    private String summary;
    private String brand;
    private String adMark;
    private String buttonName;
    private String bannerText;
    private String iconUrl;
    private List<String> imgUrls;
    private String videoUrl;
    private String h5Template;
    private boolean useMsaDiskLruCache;
    /**
     * Kept as a Gson tree and converted to org.json only on read, in getDspWeight.
     */
    private JsonArray dspWeight;

    private String packageName;
    private String actionUrl;
    private String landingPageUrl;
    private String deeplink;
    private String floatCardData;
    private String jumpTargetType;
    private String validationInfo;
    private boolean isAA;
    private boolean popupActivate;
    private Parameters parameters;

    private String appName;
    private String appDeveloper;
    private String appVersion;
    private String appPrivacy;
    private String appPermission;
    private boolean useAppElements;
    private List<String> appScreenshotUrls;

    /**
     * Boxed so that a missing JSON key stays null and getSkipMode can tell it apart from an
     * explicit 0.
     */
    private Integer skipMode;
    /**
     * In seconds: isShowSkipButton caps it against maxSkipSeconds and multiplies it by 1000. A
     * value of 0 or less means the ad gives no skip time.
     */
    private long skipTime;
    private boolean rewardAutoSkip;

    private String adPassBack;
    private List<String> viewMonitorUrls;
    private List<String> clickMonitorUrls;
    private List<String> playMonitorUrls;
    private List<String> stopMonitorUrls;
    private List<String> finishMonitorUrls;

    // 下载开始时的时间与页面：克隆后还要用（安装后的激活弹窗），所以不是 transient
    private long downloadStartTime;
    private String downloadStartActivityClassName;

    /**
     * Gson ignores transient fields, so none of these are parsed from the server JSON or carried
     * through cloneByJson.
     */
    private transient long refreshInterval;
    private transient int circulationMaxTime;
    private transient String imgLocalPath;
    private transient String iconLocalPath;
    private transient String videoLocalPath;
    private transient Map<String, String> appScreenshotsLocalPath;
    /**
     * Kept only on this instance, and a copy made by cloneByJson loses it.
     */
    private transient ClickEventType clickEventType;

    /** 下载类广告安装后激活弹窗的参数。 */
    public static class Parameters {
        /**
         * All values are kept as raw strings, exactly as in the JSON.
         */
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }

    // 跳过方式：广告没有给出时用 defaultMode
    public static int getSkipMode(BaseAdInfo adInfo, int defaultMode) {
        // skipMode absent gives defaultMode, while an explicit 0 is returned as 0.
        if (adInfo == null || adInfo.skipMode == null) {
            return defaultMode;
        }
        return adInfo.skipMode;
    }

    public long getId() {
        return id;
    }

    public String getUpId() {
        return upId;
    }

    public String getTemplateType() {
        return templateType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getTargetType() {
        return targetType;
    }

    public boolean isAppDownloadAd() {
        return targetType == TARGET_TYPE_DOWNLOAD;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getBrand() {
        return brand;
    }

    public String getAdMark() {
        return adMark;
    }

    /**
     * A null mark yields an empty spannable rather than null.
     */
    public CharSequence getAdMarkSpannable() {
        return new SpannableString(adMark == null ? "" : adMark);
    }

    public String getButtonName() {
        return buttonName;
    }

    // 横幅按钮文字，没有时用按钮名
    public String getBannerText() {
        // An empty string also counts as missing, so bannerText "" returns buttonName, which may
        // itself be null.
        return !TextUtils.isEmpty(bannerText) ? bannerText : buttonName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImageList() {
        return imgUrls;
    }

    public String getAssetImageUrl() {
        // A null or empty list gives null; otherwise the first URL.
        return imgUrls != null && !imgUrls.isEmpty() ? imgUrls.get(0) : null;
    }

    // 打点用的素材地址：首张图片，没有图片时为视频
    public String getFirstAssetUrl() {
        String image = getAssetImageUrl();
        return image != null ? image : videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideoAd() {
        // A null or empty videoUrl means the ad is not a video ad.
        return !TextUtils.isEmpty(videoUrl);
    }

    public String getH5Template() {
        return h5Template;
    }

    public boolean isUseMsaDiskLruCache() {
        return useMsaDiskLruCache;
    }

    /**
     * Builds a fresh org.json array on every call by round-tripping through the JSON text. It
     * returns null when the field is absent or the text fails to parse.
     */
    public JSONArray getDspWeight() {
        if (dspWeight == null) {
            return null;
        }
        try {
            return new JSONArray(dspWeight.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getFloatCardData() {
        return floatCardData;
    }

    public String getJumpTargetType() {
        return jumpTargetType;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public boolean isAA() {
        return isAA;
    }

    public boolean isPopupActivate() {
        return popupActivate;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public String getAppName() {
        return appName;
    }

    // 模板上显示的应用名，没有时显示品牌
    public String getTemplateAppName() {
        return !TextUtils.isEmpty(appName) ? appName : brand;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPrivacy() {
        return appPrivacy;
    }

    public String getAppPermission() {
        return appPermission;
    }

    public boolean isUseAppElements() {
        return useAppElements;
    }

    public List<String> getAppScreenshotUrls() {
        return appScreenshotUrls;
    }

    public void setAppScreenshotsLocalPath(Map<String, String> paths) {
        this.appScreenshotsLocalPath = paths;
    }

    public boolean rewardAutoSkip() {
        return rewardAutoSkip;
    }

    /**
     * Uses the default as the cap as well, so an ad skipTime above the default is clamped to it.
     */
    public boolean isShowSkipButton(long positionMs, long durationMs, long defaultSkipSeconds, boolean passed) {
        return isShowSkipButton(positionMs, durationMs, defaultSkipSeconds, defaultSkipSeconds, passed);
    }

    // 播放到跳过时间（广告给的 skipTime，不超过 maxSkipSeconds；没给时 defaultSkipSeconds）或播完后显示跳过
    public boolean isShowSkipButton(long positionMs, long durationMs, long defaultSkipSeconds, long maxSkipSeconds,
                                    boolean passed) {
        if (passed) {
            return true;
        }
        // skipTime 5 with a 30-second maximum gives 5. skipTime 45 gives 30. skipTime 0 gives
        // defaultSkipSeconds.
        long skipSeconds = skipTime > 0 ? Math.min(skipTime, maxSkipSeconds) : defaultSkipSeconds;
        // With skipSeconds 30 and durationMs 20000, position 20000 already returns true. A
        // duration of 0 or less disables that end-of-video test.
        return positionMs >= skipSeconds * 1000L || (durationMs > 0 && positionMs >= durationMs);
    }

    public String getAdPassBack() {
        return adPassBack;
    }

    public List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public List<String> getPlayMonitorUrls() {
        return playMonitorUrls;
    }

    public List<String> getStopMonitorUrls() {
        return stopMonitorUrls;
    }

    public List<String> getFinishMonitorUrls() {
        return finishMonitorUrls;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(long time) {
        this.downloadStartTime = time;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public int getCirculationMaxTime() {
        return circulationMaxTime;
    }

    public void setCirculationMaxTime(int circulationMaxTime) {
        this.circulationMaxTime = circulationMaxTime;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String path) {
        this.imgLocalPath = path;
    }

    public String getIconLocalPath() {
        return iconLocalPath;
    }

    public void setIconLocalPath(String path) {
        this.iconLocalPath = path;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String path) {
        this.videoLocalPath = path;
    }

    // 记下展示广告的页面；它的类名随广告保存，供安装后回到该页
    public void setLaunchActivity(Activity activity) {
        // A null activity leaves any previously recorded class name unchanged.
        if (activity != null) {
            this.downloadStartActivityClassName = activity.getClass().getName();
        }
    }

    public void setClickEventType(ClickEventType type) {
        this.clickEventType = type;
    }

    // 经 JSON 复制一份（本地状态不带过去）
    public BaseAdInfo cloneByJson() {
        // A round trip through the shared Gson. Transient fields come back at their defaults,
        // while downloadStartTime and downloadStartActivityClassName are copied.
        return GsonHolder.b().fromJson(GsonHolder.b().toJson(this), BaseAdInfo.class);
    }
}
