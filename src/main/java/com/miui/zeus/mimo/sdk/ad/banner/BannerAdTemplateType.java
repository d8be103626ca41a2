/*
 * Chooses a banner layout variant for an ad from its template type string. typeOf scans each
 * constant's list of supported identifiers and returns the first match, defaulting to TEMPLATE_1.
 * The chosen constant then supplies the layout resource for light or dark mode and the styling of
 * the five-elements text.
 */
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.interstitial.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public enum BannerAdTemplateType {

    TEMPLATE_1 {
        @Override
        public List<String> getSupportTemplateTypes() {
            // Each base name gets the suffix 1, so this yields only "bannerB1"; the loop bound has
            // to track the array length.
            String[] names = {"bannerB"};
            List<String> list = new ArrayList<>();
            for (int i = 0; i < 1; i++) {
                list.add(names[i] + "1");
            }
            return list;
        }

        @Override
        public int getLayoutId(boolean isDarkMode) {
            // Dark mode selects the plain resource name, light mode the _default variant.
            return ResourceUtils.getStringResource(isDarkMode ?
                    "mimo_banner_template_1" : "mimo_banner_template_1_default");
        }

        @Override
        public boolean isFiveElementsHasShadowLayer() {
            return true;
        }

        @Override
        public int getFiveElementsTextColor() {
            return Color.parseColor("");
        }
    },

    TEMPLATE_2 {
        @Override
        public List<String> getSupportTemplateTypes() {
            // Yields "bannerA1", "bannerC1", "bannerD1" and "bannerE1"; the bound 4 must equal the
            // array length, or names are dropped or ArrayIndexOutOfBoundsException is thrown.
            String[] names = {"bannerA", "bannerC", "bannerD", "bannerE"};
            List<String> list = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                list.add(names[i] + "1");
            }
            return list;
        }

        @Override
        public int getLayoutId(boolean isDarkMode) {
            return ResourceUtils.getStringResource(isDarkMode ?
                    "mimo_banner_template_2" : "mimo_banner_template_2_default");
        }

        @Override
        public int getFiveElementsTextColor() {
            return Color.parseColor("");
        }
    };

    public static BannerAdTemplateType typeOf(BaseAdInfo info) {
        String styleId = info.getTemplateType();
        // Null or empty template types skip the scan and use TEMPLATE_1.
        if (TextUtils.isEmpty(styleId)) {
            return TEMPLATE_1;
        }
        for (BannerAdTemplateType type : BannerAdTemplateType.values()) {
            for (String supportedType : type.getSupportTemplateTypes()) {
                if (TextUtils.equals(supportedType, styleId)) {
                    return type;
                }
            }
        }
        return TEMPLATE_1;
    }

    /**
     * Default for constants that do not override it; only TEMPLATE_1 returns true.
     */
    public boolean isFiveElementsHasShadowLayer() {
        return false;
    }

    public abstract List<String> getSupportTemplateTypes();

    public abstract int getLayoutId(boolean isDarkMode);

    public abstract int getFiveElementsTextColor();

}
