package com.melberen;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.qq.e.base.IInApp;
import com.ss.qjgs.mi.R;

import ad.core.manager.AdManager2;
import ad.core.manager.AdLog;
import ad.core.manager.EventRecord;
import ad.core.manager.AdRequest;
import ad.core.manager.AdController;
import ads.cache.config.AdKeyCache;
import sdk.text.strings.codec.decoder.ByteStringDecoder;
import sdk.text.strings.codec.decoder.StringDecoder;

import java.lang.reflect.Method;
import java.util.HashMap;

public class TrampolineActivity extends Activity implements IInApp {

    public boolean isFirstResume = true;
    public AdController.AdEventListener eventListener;

    public final void makeTranslucent(Activity activity) {
        try {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            activity.getWindow().getDecorView().setBackground(null);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            final String TRANSLUCENT_CONVERSION = StringDecoder.decode(new byte[]{}, 33);

            Method getActivityOptions = Activity.class.getDeclaredMethod(
                    TRANSLUCENT_CONVERSION);
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains(ByteStringDecoder.decode(new byte[]{}, 7))) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method methodConvertToTranslucent = Activity.class.getDeclaredMethod(ByteStringDecoder.decode(new byte[]{}, 232),
                    translucentConversionListenerClazz, ActivityOptions.class);
            methodConvertToTranslucent.setAccessible(true);
            methodConvertToTranslucent.invoke(activity, null, options);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xt7);
        Intent intent = getIntent();
        if (intent != null) {
            String jsonParse = intent.getStringExtra(ByteStringDecoder.decode(new byte[]{}, 179));
            HashMap<String, String> cacheMap = AdKeyCache.parseJsonMap(jsonParse);
            if (cacheMap == null) {
                finish();
                return;
            }
            final int position = Integer.parseInt(cacheMap.get(ByteStringDecoder.decode(new byte[]{}, 145)));
            AdManager2.getManager().showAdFromJson(jsonParse);

            AdController.getManager().appendEventListener(eventListener = new AdController.AdEventListener() {
                @Override
                public void onAdReady(AdRequest nl) {

                }

                @Override
                public void onAdClosed(AdRequest nl) {

                }

                @Override
                public void onAdProgress(AdRequest nl, int progress) {
                    if (progress == AdRequest.ACTION_CLOSE) {
                        if (nl.getPosition() == position) {
                            finish();
                        }
                    }
                }

                @Override
                public void onAdEvent(AdRequest nl, AdLog adLog, EventRecord event) {
                    if (adLog == AdLog.CLOSE) {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdController.getManager().eventListeners.remove(eventListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstResume) {
            makeTranslucent(this);
        } else {
            isFirstResume = false;
        }
    }
}
