/*
 * typeOf scans values() in declaration order using equalsIgnoreCase, which is false for null. A
 * null ad or missing name therefore falls through to TEMPLATE_DEFAULT_GH, while "template_cd"
 * resolves to TEMPLATE_CD.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * 插屏模板：广告的 templateType 即模板名（不分大小写）；不认识的模板按 TEMPLATE_DEFAULT_GH 展示。
 * GH 模板以视频首帧的模糊图作背景，不显示应用图标；CD 模板带应用图标。
 */
public enum InterstitialTemplateType {
    TEMPLATE_DEFAULT_GH(false),
    TEMPLATE_GH(false),
    TEMPLATE_CD(true),
    TEMPLATE_CD_HORIZONTAL(true),
    TEMPLATE_DEFAULT_CD(true),
    TEMPLATE_DEFAULT_CD_HORIZONTAL(true);

    private final boolean needAppIcon;

    InterstitialTemplateType(boolean needAppIcon) {
        this.needAppIcon = needAppIcon;
    }

    public static InterstitialTemplateType typeOf(BaseAdInfo adInfo) {
        String name = adInfo != null ? adInfo.getTemplateType() : null;
        for (InterstitialTemplateType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return TEMPLATE_DEFAULT_GH;
    }

    /**
     * True for the four CD constants and false for the two GH ones; it tells callers whether the
     * app icon resource has to be downloaded.
     */
    public boolean isNeedDownloadAppIconResource() {
        return needAppIcon;
    }
}
