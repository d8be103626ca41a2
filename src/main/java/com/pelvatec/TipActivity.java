package com.pelvatec;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.qjgs.mi.R;

import app.remote.config.SplashConfig;
import app.assets.util.AppLog;
import app.assets.util.FileRegistry;
import app.common.toast.DensityUtils;
import sdk.text.strings.codec.decoder.ByteStringDecoder;
import sdk.text.strings.codec.decoder.StringDecoder;

public class TipActivity extends Activity {

    public String message;

    public TextView messageView;

    /**
     * 获取状态栏的高度
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Resources e = this.getResources();
            int resourceId = e.getIdentifier(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 249),
                    ByteStringDecoder.decode(new byte[]{}, 156));
            if (resourceId > 0) {
                statusBarHeight = e.getDimensionPixelSize(resourceId);
            }
        } catch (Exception ex) {
            statusBarHeight = DensityUtils.dpToPx(this, (float) 30);
        }
        return statusBarHeight;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int apiVersion = getApplicationInfo().targetSdkVersion;
        int orientation = SplashConfig.getInstance().getOrientation();
        // Android 8.0/8.1 且 targetSdk >= 28 时不调用 setRequestedOrientation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                && apiVersion >= Build.VERSION_CODES.P) {
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 165), ByteStringDecoder.decode(new byte[]{}, 47));
        } else {
            setRequestedOrientation(orientation);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.TOP;
        wl.horizontalMargin = 0;

        int statusHeight = 0;
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.verticalMargin = 0f;
        } else {
            statusHeight = getStatusBarHeight();
        }
        wl.y = statusHeight;
        window.setAttributes(wl);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pka);

        View closeImageView = findViewById(R.id.b2r);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        message = intent.getStringExtra(ByteStringDecoder.decode(new byte[]{}, 246));
        messageView = findViewById(R.id.st0);

        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //横屏
            AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 117), ByteStringDecoder.decode(new byte[]{}, 185));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            messageView.setGravity(Gravity.LEFT);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            params.leftMargin = DensityUtils.dpToPx(this, 10);
            params.rightMargin = DensityUtils.dpToPx(this, 10);
            params.topMargin = DensityUtils.dpToPx(this, 2);
            messageView.setLayoutParams(params);
        }

        messageView.setText(message);

        FileRegistry.saveFlag(ByteStringDecoder.decode(new byte[]{}, 62), ByteStringDecoder.decode(new byte[]{}, 36), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 触摸事件处理
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

}
