package com.lorvavik;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.ss.qjgs.mi.R;

import app.ui.base.BaseActivity;

import app.remote.config.SplashConfig;

public class AuthConfirmDialog extends BaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //横竖屏
        setRequestedOrientation(SplashConfig.getInstance().getOrientation());
        //全屏
        SplashConfig.getInstance().applyFullScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bfi);
        findViewById(R.id.vivo_auth_confirm).setOnClickListener(this);
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(17);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vivo_auth_confirm) {
            finish();
        }
    }
}
