package com.cysarel;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.ss.qjgs.mi.R;

import app.ui.base.BaseActivity;

import app.remote.config.SplashConfig;

public class ExitDialog extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //横竖屏
        setRequestedOrientation(SplashConfig.getInstance().getOrientation());
        //全屏
        SplashConfig.getInstance().applyFullScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esd);
        findViewById(R.id.p8v).setOnClickListener(this);
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(17);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.p8v) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {

    }

}
