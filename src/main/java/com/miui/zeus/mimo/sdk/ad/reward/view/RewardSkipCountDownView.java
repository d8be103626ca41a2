/*
 * Skip countdown for the reward template, inheriting its label behaviour unchanged from
 * SplashSkipCountDownView.
 */
package com.miui.zeus.mimo.sdk.ad.reward.view;

import android.content.Context;
import android.util.AttributeSet;

import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;

/**
 * 激励视频模板的“跳过”倒计时，与开屏的跳过按钮做同一件事。
 */
public class RewardSkipCountDownView extends SplashSkipCountDownView {
    public RewardSkipCountDownView(Context context) {
        super(context);
    }

    public RewardSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
