/*
 * Chooses the splash-ad layout from the hosting activity's orientation, and each constant resolves
 * its layout resource by name through ResourceUtils. typeOf returns TEMPLATE for any orientation
 * other than landscape, and returns TEMPLATE_HORIZONTAL for landscape and for a null or dead
 * activity.
 */
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;

import app.ads.interstitial.ActivityUtils;
import app.ads.interstitial.ResourceUtils;

public enum SplashAdTemplateType {

    TEMPLATE {
        @Override
        public int getLayoutId() {
            return ResourceUtils.getLayoutId("mimo_splash_view_ad_template");
        }

        public int getAppElementsTextColor() {
            return Color.parseColor("");
        }
    },
    TEMPLATE_HORIZONTAL {
        @Override
        public int getLayoutId() {
            return ResourceUtils.getLayoutId("mimo_splash_view_ad_template_horizontal");
        }
    };

    public abstract int getLayoutId();

    public static SplashAdTemplateType typeOf(Activity activity) {
        // A null or dead activity has no usable configuration to read, so the horizontal layout is
        // the fallback.
        if (activity == null || ActivityUtils.isActivityDead(activity)) {
            return TEMPLATE_HORIZONTAL;
        }
        if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return TEMPLATE;
        } else {
            return TEMPLATE_HORIZONTAL;
        }
    }

}
