/*
 * Facade over one TemplateAdView. show takes an already fetched BaseAdInfo rather than a position
 * id, so no request is made here, and hands it to render with the container and listener. destroy
 * forwards.
 */
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ad.template.TemplateAdView;

/**
 * H5 模板广告：把广告里的 HTML 模板交给 TemplateAdView 在 WebView 中渲染。
 */
public class TemplateAd {
    private final TemplateAdView adView = new TemplateAdView();

    public void show(BaseAdInfo adInfo, ViewGroup container, TemplateAdInteractionListener listener) {
        adView.render(adInfo, container, listener);
    }

    public void destroy() {
        adView.destroy();
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMsg);
    }
}
