/*
 * Skip countdown for the interstitial template: a subclass of SplashSkipCountDownView that adds
 * nothing and whose two constructors just delegate.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.util.AttributeSet;

import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;

/**
 * 插屏模板的“跳过”倒计时，与开屏的跳过按钮做同一件事。
 */
public class InterstitialSkipCountDownView extends SplashSkipCountDownView {
    public InterstitialSkipCountDownView(Context context) {
        super(context);
    }

    public InterstitialSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
