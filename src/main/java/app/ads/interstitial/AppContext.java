/*
 * Holds process-wide static state for the ad code: the application Context, the enabled, debug and
 * privacy flags, a random device id, and two Handlers. init must run before getContext,
 * getApplication, getWorkHandler or any PrefsStore is built, because those call checkInitialized,
 * which throws IllegalStateException while the context is unset. The privacy and debug setters
 * push each new value on to other components.
 */
package app.ads.interstitial;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

import strings.codec.ByteStringDecoder;

import ads.init.InitializerRegistry;
import app.device.DeviceInfo;
import app.tracking.BroadcastSender;

import java.util.UUID;

public final class AppContext {
    public static Context appContext;
    public static boolean debugOn = false;
    public static boolean enabled = true;
    /**
     * Created at class load on the main Looper, so it can be used before init.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static boolean privacyAgreed = false;
    public static String deviceUuid;
    public static Handler workHandler;

    public static boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebugOn() {
        return debugOn;
    }

    public static void checkInitialized() {
        if (appContext == null) {
            throw new IllegalStateException(ByteStringDecoder.decode(new byte[]{}, 114));
        }
    }

    public static String getDeviceUuid() {
        return deviceUuid;
    }

    public static Application getApplication() {
        checkInitialized();
        if (appContext instanceof Application) {
            return (Application) appContext;
        }
        return (Application) appContext.getApplicationContext();
    }

    public static void setPrivacyAgreed(boolean z) {
        privacyAgreed = z;
        BroadcastSender.sendPrivacyState(z);
    }

    /**
     * The first context stored wins, and later calls keep it. A context that is not an Application
     * is converted through DeviceInfo. The uuid is created once and kept only in this static
     * field.
     */
    public static void init(Context context) {
        if (appContext == null) {
            if (context instanceof Application) {
                appContext = context;
            } else {
                appContext = DeviceInfo.getApplicationContext(context);
            }
        }
        if (TextUtils.isEmpty(deviceUuid)) {
            deviceUuid = UUID.randomUUID().toString();
        }
        // This check runs on every call, so each call to init runs the initializer registry again.
        // The initializers are skipped if the stored context is not an Application.
        if (appContext instanceof Application) {
            InitializerRegistry.initAll((Application) appContext);
        }
    }

    /**
     * The debug flag is fanned out to Logger, the broadcast sender and LandingPageSDK, so they all
     * switch together.
     */
    public static void setDebugOn(boolean z) {
        debugOn = z;
        Logger.setDebugEnabled(z);
        BroadcastSender.sendDebugState(z);
        LandingPageSDK.setDebugOn(z);
    }

    public static Context getContext() {
        checkInitialized();
        return appContext;
    }

    /**
     * Double-checked lazy creation under the class lock. The first caller starts one HandlerThread
     * whose name ends with the package name, and later calls reuse its Handler.
     */
    public static Handler getWorkHandler() {
        checkInitialized();
        if (workHandler == null) {
            synchronized (AppContext.class) {
                if (workHandler == null) {
                    HandlerThread handlerThread = new HandlerThread(ByteStringDecoder.decode(new byte[]{}, 209) + appContext.getPackageName());
                    if (!handlerThread.isAlive()) {
                        handlerThread.start();
                    }
                    // getLooper blocks until the started thread has prepared its Looper, so the
                    // Handler is never built on a null Looper.
                    workHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return workHandler;
    }

    public static void setEnabled(boolean z) {
        enabled = z;
    }
}
