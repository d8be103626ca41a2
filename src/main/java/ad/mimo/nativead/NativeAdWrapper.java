/*
 * Exposes one BaseAdInfo through the NativeAdData interface by reading its fields on every call,
 * so changes to the stored info show up without rebuilding the wrapper. Some getters rename
 * fields: the ad type is the target type, the description is the summary and the button text is
 * the button name.
 */
package ad.mimo.nativead;

import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

public class NativeAdWrapper implements NativeAdData {

    /**
     * Set by NativeAdLoader right after construction, before the wrapper reaches the load
     * listener.
     */
    public BaseAdInfo mAdInfo;

    public void setAdInfo(BaseAdInfo adInfo) {
        this.mAdInfo = adInfo;
    }

    @Override
    public String getAdMark() {
        // Most getters return null, or 0 for the int ones, while no ad info is set.
        return mAdInfo != null ? mAdInfo.getAdMark() : null;
    }

    @Override
    public int getAdStyle() {
        return mAdInfo != null ? mAdInfo.getAdStyle() : 0;
    }

    @Override
    public int getAdType() {
        return mAdInfo != null ? mAdInfo.getTargetType() : 0;
    }

    @Override
    public String getAppDeveloper() {
        // The five app-detail getters return null unless the ad is flagged to use app elements,
        // whatever the app field holds.
        return mAdInfo.isUseAppElements() ? (mAdInfo != null ? mAdInfo.getAppDeveloper() : null) : null;
    }

    @Override
    public String getAppName() {
        return mAdInfo.isUseAppElements() ? (mAdInfo != null ? mAdInfo.getAppName() : null) : null;
    }

    @Override
    public String getAppPermission() {
        return mAdInfo.isUseAppElements() ? (mAdInfo != null ? mAdInfo.getAppPermission() : null) : null;
    }

    @Override
    public String getAppPrivacy() {
        return mAdInfo.isUseAppElements() ? (mAdInfo != null ? mAdInfo.getAppPrivacy() : null) : null;

    }

    @Override
    public String getAppVersion() {
        return mAdInfo.isUseAppElements() ? (mAdInfo != null ? mAdInfo.getAppVersion() : null) : null;
    }

    @Override
    public String getButtonText() {
        return mAdInfo != null ? mAdInfo.getButtonName() : null;
    }

    @Override
    public String getDesc() {
        return mAdInfo != null ? mAdInfo.getSummary() : null;
    }

    @Override
    public String getIconUrl() {
        return mAdInfo != null ? mAdInfo.getIconUrl() : null;
    }

    @Override
    public List<String> getImageList() {
        return mAdInfo != null ? mAdInfo.getImageList() : null;
    }

    @Override
    public String getTitle() {
        return mAdInfo != null ? mAdInfo.getTitle() : null;
    }

    @Override
    public String getVideoUrl() {
        return mAdInfo != null ? mAdInfo.getVideoUrl() : null;
    }
}
