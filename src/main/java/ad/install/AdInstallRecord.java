/*
 * Holds one ad's install-prompt data, copied from a BaseAdInfo together with a caller-supplied
 * timestamp. It also turns the string popup settings into numbers the popups can use directly.
 * fromAdInfo returns null unless both the ad info and its Parameters object are present. Each
 * millisecond getter reads its setting as whole seconds and falls back to a fixed default when the
 * value is blank, unparseable or not positive. popScene is clamped to 0 or 1.
 */
package ad.install;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.interstitial.Logger;
import app.ads.interstitial.TimeUtils;
import common.text.codec.internal.decode.ByteStringDecoder;
import common.text.codec.internal.decode.StringDecoder;

public class AdInstallRecord {
    public long adId;

    public String packageName;

    public String iconUrl;

    public String deeplink;

    public long timestamp;

    public String brand;

    public String validationInfo;

    public String upId;

    public String downloadStartActivityClassName;

    /**
     * Raw seconds string from Parameters, read only through getPopExposedIntervalTimeMillis, which
     * falls back to 15 seconds.
     */
    public String popExposedIntervalTime;

    public String popScene;

    public String popExposedTime;

    public String popStyle;

    /**
     * Raw seconds string, read through getInstallCacheTimeMillis, which falls back to one day.
     */
    public String installCacheTime;

    /**
     * Copies identity, branding and link fields from the ad, and popup settings from its
     * Parameters. The timestamp is stored exactly as passed rather than read from the clock, so
     * the caller decides which moment the record marks.
     */
    public static AdInstallRecord fromAdInfo(BaseAdInfo baseAdInfo, long timestamp) {
        if (baseAdInfo == null) {
            return null;
        }

        BaseAdInfo.Parameters parameter = baseAdInfo.getParameters();
        if (parameter == null) {
            return null;
        }

        AdInstallRecord record = new AdInstallRecord();
        record.setAdId(baseAdInfo.getId());
        record.setPackageName(baseAdInfo.getPackageName());
        record.setTimestamp(timestamp);
        record.setBrand(baseAdInfo.getBrand());
        record.setIconUrl(baseAdInfo.getIconUrl());
        record.setDeeplink(baseAdInfo.getDeeplink());
        record.setValidationInfo(baseAdInfo.getValidationInfo());
        record.setUpId(baseAdInfo.getUpId());
        record.setDownloadStartActivityClassName(baseAdInfo.getDownloadStartActivityClassName());

        record.setPopStyle(parameter.popStyle);
        record.setPopExposedTime(parameter.popExposedTime);
        record.setPopExposedIntervalTime(parameter.popExposedIntervalTime);
        record.setInstallCacheTime(parameter.installCacheTime);
        record.setPopScene(parameter.popScene);
        return record;
    }

    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPopExposedTime(String popExposedTime) {
        this.popExposedTime = popExposedTime;
    }

    public long getAdId() {
        return adId;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public void setDownloadStartActivityClassName(String downloadStartActivityClassName) {
        this.downloadStartActivityClassName = downloadStartActivityClassName;
    }

    /**
     * Blank gives 0, "1" gives 1, and "2", "-3" or "abc" all give 0. A parse failure leaves scene
     * at -1, which falls outside the accepted range.
     */
    public int getPopScene() {
        if (TextUtils.isEmpty(popScene)) {
            return 0;
        }
        int scene = -1;

        try {
            scene = Integer.parseInt(popScene);
        } catch (Exception e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, 198), e.getMessage());
        }

        if (scene >= 0 && scene <= 1) {
            return scene;
        } else {
            return 0;
        }
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    /**
     * Converts seconds to milliseconds, for example "30" becomes 30 times MILLIS_PER_SECOND. A
     * blank, unparseable, zero or negative value returns MILLIS_PER_DAY instead. A product so
     * large that long multiplication wraps negative also falls back to that default.
     */
    public long getInstallCacheTimeMillis() {
        long time = -1;
        if (!TextUtils.isEmpty(installCacheTime)) {
            try {
                long exposed = Long.parseLong(installCacheTime);
                time = exposed * TimeUtils.MILLIS_PER_SECOND;
            } catch (Exception e) {
                Logger.verbose(StringDecoder.decode(new byte[]{}, 169), e.getMessage());
            }
            // time stays -1 after a parse failure, so only a positive product is ever returned.
            if (time > 0) {
                return time;
            }
        }
        return TimeUtils.MILLIS_PER_DAY;
    }

    /**
     * Same seconds-to-milliseconds rule as the install cache time, but the fallback is 5 seconds.
     * Both popup classes use this value as their auto-close delay.
     */
    public long getPopExposedTimeMillis() {
        long time = -1;
        if (!TextUtils.isEmpty(popExposedTime)) {
            try {
                long exposed = Long.parseLong(popExposedTime);
                time = exposed * TimeUtils.MILLIS_PER_SECOND;
            } catch (Exception e) {
                Logger.verbose(StringDecoder.decode(new byte[]{}, 217), e.getMessage());
            }
            if (time > 0) {
                return time;
            }
        }
        return 5 * TimeUtils.MILLIS_PER_SECOND;
    }

    /**
     * Same parsing rule as the other millisecond getters, with a fallback of 15 seconds for blank,
     * bad or non-positive input.
     */
    public long getPopExposedIntervalTimeMillis() {
        long time = -1;

        if (!TextUtils.isEmpty(popExposedIntervalTime)) {
            try {
                long exposed = Long.parseLong(popExposedIntervalTime);
                time = exposed * TimeUtils.MILLIS_PER_SECOND;
            } catch (Exception e) {
                Logger.verbose(ByteStringDecoder.decode(new byte[]{}, 185), e.getMessage());
            }
            if (time > 0) {
                return time;
            }
        }
        return TimeUtils.MILLIS_PER_SECOND * 15;
    }

    public void setPopExposedIntervalTime(String popExposedIntervalTime) {
        this.popExposedIntervalTime = popExposedIntervalTime;
    }
}
