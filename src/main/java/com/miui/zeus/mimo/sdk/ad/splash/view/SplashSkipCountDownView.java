/*
 * TextView used as a skip button whose text is a fixed skip label followed by the remaining
 * seconds.
 */
package com.miui.zeus.mimo.sdk.ad.splash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 开屏的“跳过”按钮，显示剩余秒数。
 */
public class SplashSkipCountDownView extends TextView {
    public SplashSkipCountDownView(Context context) {
        super(context);
    }

    public SplashSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The caller formats the number. Passing "5" displays the skip label, a space and 5.
     */
    public void setCountDown(String seconds) {
        setText("跳过 " + seconds);
    }
}
