package com.pelvono;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import app.bridge.SplashLauncher;
import app.bridge.AdController;
import app.assets.util.PrefsStore;
import app.assets.util.AppLog;
import app.core.StatsReporter;
import app.core.SdkBootstrap;
import ad.sdk.core.internal.impl.lifecycle.ActivityTracker;
import app.text.codec.runtime.decode.ByteStringDecoder;
import app.text.codec.runtime.decode.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DeeplinkActivity extends Activity {
    private Bundle intentBundle;
    private Uri intentData;
    private final String TAG = ByteStringDecoder.decode(new byte[]{}, 98);
    private final String TASK_DATA = ByteStringDecoder.decode(new byte[]{}, 65);

    /**
     * 解析 intent，返回里面的内容
     *
     * @return HashMap
     */
    private HashMap<String, String> parserIntentForScheme(Intent intent) {
        if (intent == null) {
            return null;
        }
        HashMap<String, String> parserResult = new HashMap<>();
        String action = intent.getAction();
        AppLog.log(ByteStringDecoder.decode(new byte[]{}, 73), ByteStringDecoder.decode(new byte[]{}, 16) + intent);
        // 直接获取 Intent 中的数据
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            for (String key : keySet) {
                AppLog.log(ByteStringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 91) + key + ByteStringDecoder.decode(new byte[]{}, 91) + bundle.get(key));
                parserResult.put(key, bundle.getString(key));
            }
        }
        Uri uri = intent.getData();
        AppLog.log(ByteStringDecoder.decode(new byte[]{}, 99), ByteStringDecoder.decode(new byte[]{}, 74) + uri);
        // 如果是DeepLink进来的，则schema等于指定的schema，host等于指定的host
        if (!TextUtils.isEmpty(action)) {
            if (uri != null) {
                String host = uri.getHost();
                String schema = uri.getScheme();
                AppLog.log(ByteStringDecoder.decode(new byte[]{}, 0),
                        StringDecoder.decode(new byte[]{}, 29) + host + StringDecoder.decode(new byte[]{}, 163) + schema);
                if (TextUtils.equals(ByteStringDecoder.decode(new byte[]{}, 144), schema) &&
                        host.startsWith(ByteStringDecoder.decode(new byte[]{}, 67))) {
                    Set<String> args = uri.getQueryParameterNames();
                    for (String key : args) {
                        String param = uri.getQueryParameter(key);
                        parserResult.put(key, param);
                        AppLog.log(ByteStringDecoder.decode(new byte[]{}, 188), ByteStringDecoder.decode(new byte[]{}, 172) + key + ByteStringDecoder.decode(new byte[]{}, 209) + param);
                    }
                }
            }
        }
        return parserResult;
    }

    /**
     * 拼接正在运行的任务的 baseActivity 并保存
     */
    public void getActivityList() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ByteStringDecoder.decode(new byte[]{}, 194));
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(10);
        if (taskInfoList != null) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < taskInfoList.size(); i++) {
                Log.d(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 23) + taskInfoList.get(i).baseActivity.toShortString() + StringDecoder.decode(new byte[]{}, 188) + taskInfoList.get(i).id);
                String className = taskInfoList.get(i).baseActivity.toShortString();
                if (!TextUtils.isEmpty(className)) {
                    if (i == taskInfoList.size() - 1) {
                        stringBuffer.append(className);
                    } else {
                        stringBuffer.append(className + ByteStringDecoder.decode(new byte[]{}, 139));
                    }
                }
            }
            if (stringBuffer.length() > 0) {
                PrefsStore.putString(StringDecoder.decode(new byte[]{}, 161), stringBuffer.toString());
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.initialize();
        Intent intent = getIntent();
        HashMap<String, String> parserResult = parserIntentForScheme(intent);
        if (parserResult != null && parserResult.size() > 0) {
            AdController.getInstance().setDeeplinkParams(parserResult);
        }
        if (intent != null && ((intent.getFlags() & 4194304) != 0)) {
            SdkBootstrap.onNewIntent(null, intent);
            finish();
            return;
        }
        SplashLauncher.getInstance().recordFirstLaunch(this);
        StatsReporter.setLevel(2);
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                intentBundle = new Bundle(getIntent().getExtras());
            }
            if (getIntent().getDataString() != null) {
                intentData = getIntent().getData();
            }
        }
        SplashLauncher.getInstance().onSplashCreate(this, intentData, intentBundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    // 屏蔽返回键和 Home 键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 196), ByteStringDecoder.decode(new byte[]{}, 68) + requestCode);
        if (requestCode != 1) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                PrefsStore.putLong(ByteStringDecoder.decode(new byte[]{}, 61), System.currentTimeMillis());
            }
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 106), ByteStringDecoder.decode(new byte[]{}, 66) + permissions[i] + ByteStringDecoder.decode(new byte[]{}, 171) + grantResults[i]);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatsReporter.recordEvent(ByteStringDecoder.decode(new byte[]{}, 11));
        }
        SplashLauncher.getInstance().launchTargetActivity(this);
    }
}
