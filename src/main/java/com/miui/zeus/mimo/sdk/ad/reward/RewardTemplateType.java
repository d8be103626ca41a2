/*
 * Maps an ad's templateType string onto a reward template, comparing names without case. Anything
 * unrecognised falls back to the portrait TEMPLATE_6.
 */
package com.miui.zeus.mimo.sdk.ad.reward;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * 激励视频的新样式模板：广告的 templateType 即模板名（不分大小写），不认识的按竖屏 TEMPLATE_6。
 * 两个模板都显示应用图标与应用截图；横屏模板的播放页横屏显示。
 */
public enum RewardTemplateType {
    TEMPLATE_6,
    TEMPLATE_6_HORIZONTAL;

    /**
     * "template_6_horizontal" yields TEMPLATE_6_HORIZONTAL. A null ad, a null name or "foo"
     * matches no constant, because equalsIgnoreCase(null) is false, so the result is TEMPLATE_6.
     */
    public static RewardTemplateType typeOf(BaseAdInfo adInfo) {
        String name = adInfo != null ? adInfo.getTemplateType() : null;
        for (RewardTemplateType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return TEMPLATE_6;
    }

    /**
     * Returns true for both constants.
     */
    public boolean isNeedDownloadAppIconResource() {
        return true;
    }
}
