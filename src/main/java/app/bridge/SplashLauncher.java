/*
 * Singleton that drives the launch screen. onSplashCreate stores the launch data and extras. It
 * then continues at once when the session is already agreed, or installs SessionController.Manager
 * callbacks and opens AgeRatingActivity. afterConsent starts SDK initialization and either
 * requests READ_PHONE_STATE or goes straight to launchTargetActivity. When a permission request is
 * made, this class does not continue by itself, and launchTargetActivity is public so the flow can
 * be resumed from the result. launchTargetActivity starts the configured activity with the saved
 * data, runs StartupInitializer and finishes the splash.
 */
package app.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.norravik.AgeRatingActivity;
import com.torvelia.StartupInitializer;

import app.assets.util.AppLog;
import app.assets.util.PrefsStore;
import app.callback.ReadyCallback;
import app.core.HostState;
import app.core.SdkBootstrap;
import app.remote.config.SplashConfig;
import sdk.session.SessionController;

/**
 * 闪屏流程：隐私协议与适龄提示（同意前不继续）→ 同意后初始化 SDK → 申请权限（请求码 1）
 * → 权限结果后打开游戏主界面，并把启动时的 data / extras 转交过去；随后做实名/防沉迷检查。
 */
public class SplashLauncher {
    private static final String TAG = "SplashLauncher";
    private static final String KEY_FIRST_LAUNCH = "first_launch_time";
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    private static SplashLauncher instance;
    /**
     * These fields are overwritten on each onSplashCreate and forwarded to the game activity; the
     * singleton keeps them after the splash has finished.
     */
    private Uri data;
    private Bundle extras;

    public static synchronized SplashLauncher getInstance() {
        if (instance == null) {
            instance = new SplashLauncher();
        }
        return instance;
    }

    public void recordFirstLaunch(Activity activity) {
        // A stored 0 means never recorded, so the first call writes the current time and later
        // calls keep that value.
        if (PrefsStore.getLong(KEY_FIRST_LAUNCH, 0L) == 0L) {
            PrefsStore.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
    }

    public void onSplashCreate(final Activity splash, Uri data, Bundle extras) {
        this.data = data;
        this.extras = extras;
        final SessionController session = SessionController.get(splash);
        // Consent already given, so the age-rating screen is skipped.
        if (session.isAgreed()) {
            afterConsent(splash);
            return;
        }
        // Callbacks are installed before the consent activity starts: shutdown continues the flow
        // and close finishes the splash.
        session.manager = new SessionController.Manager() {
            @Override
            public void shutdown() {
                // Each callback clears session.manager first, so the anonymous object that
                // captures splash is released.
                session.manager = null;
                afterConsent(splash);
            }

            @Override
            public void close() {
                session.manager = null;
                AppLog.debug(TAG, "agreement refused, exit");
                splash.finish();
            }
        };
        splash.startActivity(new Intent(splash, AgeRatingActivity.class));
    }

    private void afterConsent(Activity splash) {
        // The launch path below does not depend on onReady; the callback only sets HostState's
        // finished-init flag.
        SdkBootstrap.init(splash.getApplicationContext(), new ReadyCallback() {
            @Override
            public void onReady() {
                AppLog.debug(TAG, "startup modules ready");
                HostState.getManager().setFinishedInit(true);
            }
        });
        // Runtime permissions exist only from Android 6.0 (M). On older versions, or when the
        // permission is already granted, the game starts at once. Request code 1 identifies the
        // result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && splash.checkSelfPermission(PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
            splash.requestPermissions(PERMISSIONS, 1);
        } else {
            launchTargetActivity(splash);
        }
    }

    public void launchTargetActivity(Activity splash) {
        // Without consent the method returns before finish, so the splash stays open.
        if (!SessionController.get(splash).isAgreed()) {
            AppLog.debug(TAG, "no agreement yet, game not started");
            return;
        }
        String target = SplashConfig.getInstance().getActivityName();
        AppLog.debug(TAG, "launch " + target);
        // With no configured activity name nothing is started, but the splash still finishes.
        if (!TextUtils.isEmpty(target)) {
            Intent intent = new Intent();
            // The class name is resolved within this app's package, so an unknown name makes
            // startActivity throw ActivityNotFoundException.
            intent.setClassName(splash, target);
            if (data != null) {
                intent.setData(data);
            }
            if (extras != null) {
                intent.putExtras(extras);
            }
            splash.startActivity(intent);
            // Runs after the game activity is requested and before the splash finishes.
            new StartupInitializer().init(splash);
        }
        splash.finish();
    }
}
