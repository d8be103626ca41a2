/*
 * Connects a host game to the MiCommplatform SDK for login, payment, exit handling and order
 * reporting, and shows a full-size image in a container taken from ViewRegistry. init reads appId
 * and appKey, registers the exit callback and a host-state listener, runs statusCheckTask every
 * 200 ms on taskScheduler, and posts refreshSdk after 2 seconds. When statusCheckTask finishes,
 * its callback either starts checkAndLogin on the current ad activity or hides the container. A
 * successful performLogin stores the uid and session in fields, sets loggedIn and starts
 * submitLoginReport on a background thread. pay logs in first if needed, then startPayment builds
 * a MiBuyInfo and uniPay hands the SDK result to PayProcessCallback.
 */
package com.branefen.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvirix.NativeBridge;
import com.device.DeviceInfoHelper;
import com.evtelin.dispatch.AnalyticsDispatcher;
import com.ws.m.ChannelPlugin;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import app.core.HostState;
import app.remote.config.SplashConfig;
import app.core.platform.util.MainHandler;
import app.assets.util.AppLog;
import app.assets.util.HandlerUtils;
import app.core.sdk.AdController;
import app.util.Callback;
import app.util.CancelableTask;
import app.util.Signer;
import app.core.sdk.account.AccountInfo;
import app.core.sdk.account.AccountStore;
import app.config.xml.PayFacade;
import app.config.xml.SdkManager;
import app.config.xml.SettingsState;
import app.core.ui.view.ViewRegistry;
import app.text.codec.string.decode.ByteStringDecoder;
import app.text.codec.string.decode.StringDecoder;
import ext.game.core.drawable.AssetDrawable;
import ext.game.core.state.GameController;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class GameSdkPlugin extends ChannelPlugin {
    
    // 定义登录回调接口
    public interface LoginCallback {
        void onLoginSuccess(String result);
        void onLoginFailure(int code, String message);
    }

    /**
     * Set only by a login that returns code 0, and sent to serverUrl by submitLoginReport.
     */
    public String userId = null;
    public String sessionId = null;
    /**
     * Filled once in init from SdkManager keys with a fixed substring removed; appKey is the
     * signing key used in submitLoginReport.
     */
    public String appId = null;
    public String appKey = null;
    /**
     * Set true on a successful login and never reset in the shown code; pay and exitCallback
     * branch on it.
     */
    public boolean loggedIn = false;
    /**
     * Looked up lazily in refreshSdk and cached; hideAdContainer and refreshSdk both tolerate it
     * staying null.
     */
    public FrameLayout adContainer;
    /**
     * Blocks exitCallback from opening a second miAppExit while one is pending; cleared by the
     * exit result, onActivityResume and onActivityStop.
     */
    public boolean exitInProgress;
    /**
     * Ensures at most one delayed login-failure callback is pending at a time in performLogin.
     */
    public boolean loginInFlight = false;
    /**
     * Created on the first startPolling and reused by every later call.
     */
    public AdController pollTask;

    public static String serverUrl = ByteStringDecoder.decode(new byte[]{}, 183);
    public boolean floatIconEnabled = true;

    /**
     * Two single-thread schedulers: taskScheduler runs statusCheckTask and pollScheduler runs
     * pollTask, so stopPolling can shut down polling without touching the status check.
     */
    public ScheduledExecutorService taskScheduler = Executors.newScheduledThreadPool(1);
    public ScheduledExecutorService pollScheduler = Executors.newScheduledThreadPool(1);
    public CancelableTask statusCheckTask = new CancelableTask();

    /**
     * Reacts to every host-state event, whatever its value, by force-stopping statusCheckTask.
     */
    public HostState.StateCallback activityListener = new HostState.StateCallback() {
        @Override
        public void onStateChanged(int event) {
            AppLog.debug(StringDecoder.decode(new byte[]{}, 132), ByteStringDecoder.decode(new byte[]{}, 223));
            statusCheckTask.setForceStop(true);
        }
    };

    /**
     * Registered with PayFacade in init as the exit-game hook. When logged in it opens miAppExit:
     * code 10001 stops polling and exits through GameController, -18006 goes to exitApp, and any
     * other code only clears exitInProgress. When not logged in it calls exitApp directly.
     */
    public Runnable exitCallback = new Runnable() {
        @Override
        public void run() {
            AppLog.debug(StringDecoder.decode(new byte[]{}, 145), ByteStringDecoder.decode(new byte[]{}, 181) + exitInProgress);
            // Returning early here keeps a repeated exit request from stacking SDK exit dialogs.
            if (exitInProgress) return;
            if (loggedIn) {
                exitInProgress = true;
                MiCommplatform.getInstance().miAppExit(HostState.getManager().getAdActivity(), new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        AppLog.debug(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 49) + code + ByteStringDecoder.decode(new byte[]{}, 26) + loggedIn);
                        exitInProgress = false;
                        if (code == 10001) {
                            AppLog.debug(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 174));
                            stopPolling();
                            GameController.exitGame(HostState.getManager().getAdActivity());
                        } else if (code == -18006) {
                            exitApp();
                        }
                    }
                });
            } else {
                exitApp();
            }
        }
    };

    static {
        StringDecoder.decode(new byte[]{}, 92);
        StringDecoder.decode(new byte[]{}, 145);
    }

    /**
     * Before init has succeeded, reports error -2 at once. When already logged in, it pays at
     * once; otherwise it logs in first and pays on success, or reports error 1 with a message on
     * failure.
     */
    @Override
    public void pay(Activity activity, final SettingsState settings) {
        if (!isInitialized()) {
            AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 124));
            settings.setErrorCode(-2);
            notifyPayResult(settings);
            return;
        }
        if (loggedIn) {
            AppLog.debug(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 233));
            startPayment(activity, settings, true);
        } else {
            AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 210));
            performLogin(activity, new LoginCallback() {
                @Override
                public void onLoginSuccess(String data) {
                    startPayment(activity, settings, true);
                }

                @Override
                public void onLoginFailure(int errCode, String errMsg) {
                    settings.setMessage(StringDecoder.decode(new byte[]{}, 18));
                    settings.setErrorCode(1);
                    notifyPayResult(settings);
                }
            });
        }
    }

    /**
     * Does the setup only once: later calls see isInitialized and return true. The exit callback,
     * listener, status task and float-icon timer are all started before initChannel, so they keep
     * running even when initChannel fails and this returns false.
     */
    @Override
    public boolean init(final Context ctx) {
        if (!isInitialized()) {
            // SDK初始化逻辑
            appId = SdkManager.getInstance().getKey(StringDecoder.decode(new byte[]{}, 147));
            appKey = SdkManager.getInstance().getKey(ByteStringDecoder.decode(new byte[]{}, 235));
            // The null and length checks keep replace from being called on a missing key; an empty
            // key stays empty.
            if (appId != null && appId.length() > 0) {
                appId = appId.replace(StringDecoder.decode(new byte[]{}, 145), "");
            }
            if (appKey != null && appKey.length() > 0) {
                appKey = appKey.replace(StringDecoder.decode(new byte[]{}, 67), "");
            }
            MiCommplatform.getInstance().onUserAgreed(HostState.getManager().getAdActivity());
            PayFacade.getInstance().setOpenExitGameCallback(exitCallback);
            HostState.getManager().addStateListener(activityListener);
            registerStatusCallback();
            // Starts at once and reruns 200 ms after each run ends; the future is handed to the
            // task so it holds its own schedule.
            ScheduledFuture task = taskScheduler.scheduleWithFixedDelay(statusCheckTask, 0, 200, TimeUnit.MILLISECONDS);
            statusCheckTask.setFuture(task);
            scheduleFloatIcon();
            if (initChannel(ctx)) {
                onInitSuccess();
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResume(Activity activity) {
        super.onActivityResume(activity);
        // Without this reset, an exit dialog that was left without a result would leave the flag
        // true and make exitCallback ignore every later exit request.
        if (exitInProgress) exitInProgress = false;
    }

    @Override
    public void onActivityPause(Activity activity) {
        super.onActivityPause(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        super.onActivityStop(activity);
        exitInProgress = false;
    }

    /**
     * Installs the callback that statusCheckTask runs when it finishes. If
     * GameController.isEnabled is true it enables the float icon and tries checkAndLogin on the
     * current ad activity; otherwise it disables the icon and hides the container.
     */
    public final void registerStatusCallback() {
        statusCheckTask.setCallback(new Callback() {
            @Override
            public void onFinished() {
                boolean shouldEnable = GameController.isEnabled();
                AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 101) + shouldEnable);
                if (shouldEnable) {
                    floatIconEnabled = true;
                    Activity activity = HostState.getManager().getAdActivity();
                    checkAndLogin(activity);
                } else {
                    floatIconEnabled = false;
                    hideAdContainer();
                }
            }
        });
    }

    /**
     * Replaces the container's content with one image when floatIconEnabled is true. It does not
     * change visibility, so a container already set to GONE by hideAdContainer stays GONE.
     */
    public final void refreshSdk() {
        AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 96), ByteStringDecoder.decode(new byte[]{}, 22) + floatIconEnabled);
        if (!floatIconEnabled) return;
        // The registry lookup runs only until a container is found; after that the cached
        // reference is reused.
        if (adContainer == null) {
            adContainer = ViewRegistry.getInstance().findContainer(StringDecoder.decode(new byte[]{}, 83));
        }
        if (adContainer == null) {
            AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 58));
            return;
        }
        adContainer.removeAllViews();
        ImageView iv = new ImageView(HostState.getManager().getAdContext());
        // -1 is MATCH_PARENT, so the image fills the container in both directions.
        iv.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // Tapping the image only writes a log line.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.debug(StringDecoder.decode(new byte[]{}, 182), ByteStringDecoder.decode(new byte[]{}, 94));
            }
        });
        Drawable d = new AssetDrawable(HostState.getManager().getAdActivity(), ByteStringDecoder.decode(new byte[]{}, 196));
        iv.setImageDrawable(d);
        AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 136));
        adContainer.addView(iv);
    }

    /**
     * Returns true when the NativeBridge setting is null or empty, or equals one fixed value;
     * checkAndLogin uses it to decide whether to retry a failed login.
     */
    public final boolean isSdkDisabled() {
        String cfg = NativeBridge.getSetting(ByteStringDecoder.decode(new byte[]{}, 35));
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 42), ByteStringDecoder.decode(new byte[]{}, 216) + cfg);
        return TextUtils.isEmpty(cfg) || cfg.equals(ByteStringDecoder.decode(new byte[]{}, 252));
    }

    /**
     * Posts the work to the main handler, so it can be called from scheduler and SDK callback
     * threads while the view changes still run on the main thread.
     */
    public final void hideAdContainer() {
        AppLog.debug(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 71) + floatIconEnabled + ByteStringDecoder.decode(new byte[]{}, 88) + adContainer);
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // adContainer is read when the runnable runs, not when it was posted, so a
                // container that is still missing is simply skipped.
                if (adContainer == null) return;
                AppLog.debug(StringDecoder.decode(new byte[]{}, 92), ByteStringDecoder.decode(new byte[]{}, 55));
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts polling on every call, then runs miLogin. Code -18006 is ignored with no callback.
     * Any other nonzero code reaches onLoginFailure after 1 second. Code 0 saves the account,
     * hides the container, records the session and reports success on the UI thread, then calls
     * submitLoginReport.
     */
    public final void performLogin(final Activity activity, final LoginCallback loginCallback) {
        AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 91), ByteStringDecoder.decode(new byte[]{}, 72));
        startPolling();
        AppLog.debug(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 4));
        AnalyticsDispatcher.getInstance().event(HostState.getManager().getAdContext(), ByteStringDecoder.decode(new byte[]{}, 239));
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo user) {
                AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 115) + code);
                if (code != -18006) {
                    if (code != 0) {
                        // A failure that arrives while one is already pending is dropped with no
                        // callback; for example, two failures 300 ms apart give only one
                        // onLoginFailure.
                        if (loginCallback != null && !loginInFlight) {
                            loginInFlight = true;
                            HandlerUtils.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loginInFlight = false;
                                    loginCallback.onLoginFailure(code, StringDecoder.decode(new byte[]{}, 63) + code);
                                }
                            }, 1000L);
                            return;
                        }
                        return;
                    }
                    AppLog.debug(StringDecoder.decode(new byte[]{}, 172), ByteStringDecoder.decode(new byte[]{}, 31));
                    // The account is saved only when a uid is present; an empty uid skips
                    // AccountStore.
                    if (user != null && !TextUtils.isEmpty(user.getUid())) {
                        AccountInfo account = new AccountInfo();
                        account.setUid(user.getUid());
                        account.setNikename(user.getNikename());
                        AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 161), ByteStringDecoder.decode(new byte[]{}, 144) + account.toString());
                        AccountStore.getInstance().save(account);
                    }
                    hideAdContainer();
                    AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 56), ByteStringDecoder.decode(new byte[]{}, 116));
                    AnalyticsDispatcher.getInstance().event(HostState.getManager().getAdContext(), StringDecoder.decode(new byte[]{}, 93));
                    userId = user.getUid();
                    sessionId = user.getSessionId();
                    loggedIn = true;
                    // Runs the callback on the UI thread because pay uses it to start the payment
                    // flow.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loginCallback != null) {
                                loginCallback.onLoginSuccess("");
                            }
                        }
                    });
                    // Runs after the callback is posted, so the network report does not delay the
                    // caller's success handling.
                    submitLoginReport();
                }
            }
        });
    }

    /**
     * Logs in only when the activity is alive and is either the configured splash activity or the
     * launcher activity found by resolveMainActivity; any other activity turns the float icon off
     * and hides it. When a login fails and isSdkDisabled is true, it calls itself again, so
     * miLogin repeats for as long as both stay true.
     */
    public final void checkAndLogin(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 100));
            return;
        }
        String splashActivity = SplashConfig.getInstance().getSplashActivityName();
        String className = activity.getClass().getName();
        String packageName = activity.getPackageName();
        String mainActivityName = resolveMainActivity(activity, packageName);
        AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 67) + splashActivity + ByteStringDecoder.decode(new byte[]{}, 169) + className + StringDecoder.decode(new byte[]{}, 40) + mainActivityName);
        // 只有启动页或主界面才触发登录
        if (!splashActivity.equals(className) && !mainActivityName.equals(className)) {
            AppLog.debug(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 104));
            floatIconEnabled = false;
            hideAdContainer();
            return;
        }
        performLogin(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess(String data) {
                AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 94) + data);
            }

            @Override
            public void onLoginFailure(int errCode, String errMsg) {
                AppLog.debug(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 80));
                if (isSdkDisabled()) {
                    checkAndLogin(activity);
                }
            }
        });
    }

    /**
     * Returns null when the package is not found. Otherwise it queries the package's activities
     * that match a fixed action and category, logs each one, and returns the class name of the
     * first match.
     */
    public final String resolveMainActivity(Context context, String packageName) {
        PackageInfo pm = null;
        try {
            pm = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pm == null) {
            return null;
        }
        Intent i = new Intent(ByteStringDecoder.decode(new byte[]{}, 57), null);
        i.addCategory(StringDecoder.decode(new byte[]{}, 138));
        i.setPackage(pm.packageName);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(i, 0);
        for (ResolveInfo info : list) {
            AppLog.debug(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 212) + info);
        }
        ResolveInfo resolveInfo = list.iterator().next();
        if (resolveInfo != null) {
            ActivityInfo activity = resolveInfo.activityInfo;
            String activityPackage = activity.packageName;
            return activity.name;
        }
        return null;
    }

    /**
     * A null product code is reported as error -3 before any SDK call. The buy info always has a
     * count of 1 and carries the device id, serial number and extra info joined by fixed
     * separators. uniPay gets loginRetry true, so one re-login is allowed for this payment.
     */
    public final void startPayment(final Activity activity, SettingsState settings, boolean transports) {
        AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 171), ByteStringDecoder.decode(new byte[]{}, 197) + settings);
        String productCode = settings.getProductCode();
        if (productCode == null) {
            settings.setErrorCode(-3);
            notifyPayResult(settings);
            return;
        }
        String deviceID = DeviceInfoHelper.getAndroidDeviceId() + ByteStringDecoder.decode(new byte[]{}, 43) + DeviceInfoHelper.getSerialNumber() + StringDecoder.decode(new byte[]{}, 173) + settings.getExtraInfo();
        MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpOrderId(settings.getOrderId());
        buyInfo.setProductCode(productCode);
        buyInfo.setCount(1);
        buyInfo.setCpUserInfo(deviceID);
        AppLog.debug(StringDecoder.decode(new byte[]{}, 158), ByteStringDecoder.decode(new byte[]{}, 175) + settings.getOrderId());
        AppLog.debug(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 212) + deviceID);
        uniPay(activity, settings, buyInfo, true);
    }

    /**
     * Uses a new PayProcessCallback for each call. loginRetry controls whether a -102 result
     * starts a re-login; PayLoginCallback passes false, so each payment gets at most one re-login.
     */
    public final void uniPay(Activity activity, SettingsState settings, MiBuyInfo buyInfo, boolean loginRetry) {
        MiCommplatform.getInstance().miUniPay(activity, buyInfo, new PayProcessCallback(this, settings, loginRetry, activity, buyInfo));
    }

    /**
     * 上报订单发货状态
     */
    public final void reportOrder(String orderId, String errMsg, boolean delivery) {
        // PayProcessCallback calls this only after a successful payment, with delivery set to
        // true.
        MiReportOrder order = new MiReportOrder();
        order.setCpOrderId(orderId);
        order.setDelivery(delivery);
        order.setErrMsg(errMsg);
        MiCommplatform.getInstance().miReportOrder(order);
    }

    /**
     * 登录成功后上报服务器，并根据返回结果打点
     */
    public final void submitLoginReport() {
        // Runs on a new thread because httpPost blocks for up to 10 seconds to connect and 10 more
        // to read. Any exception, including a response that is not JSON, is printed and ends the
        // report without an analytics event.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put(ByteStringDecoder.decode(new byte[]{}, 83), appId);
                params.put(ByteStringDecoder.decode(new byte[]{}, 47), userId);
                params.put(StringDecoder.decode(new byte[]{}, 215), sessionId);

                // The body is the query string of the three parameters, then a separator, then
                // their signature keyed by appKey.
                String postData = Signer.toQueryString(params);
                try {
                    String sign = Signer.sign(params, appKey);
                    String tokenPost = postData + StringDecoder.decode(new byte[]{}, 163) + sign;
                    String response = httpPost(serverUrl, tokenPost);
                    AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 84) + response);
                    // An empty response comes from a non-200 status or a failed request, and means
                    // no analytics event is sent.
                    if(TextUtils.isEmpty(response)){
                        return;
                    }
                    JSONObject json = new JSONObject(response);
                    String reason = StringDecoder.decode(new byte[]{}, 180);
                    String detail = ByteStringDecoder.decode(new byte[]{}, 67);
                    // A missing code gives -1, and a missing timer gives 0.
                    int code = json.optInt(StringDecoder.decode(new byte[]{}, 130), -1);
                    int timer = json.optInt(ByteStringDecoder.decode(new byte[]{}, 26));
                    AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 96), ByteStringDecoder.decode(new byte[]{}, 191) + timer);
                    // The second field is read only when code is 200; values 407, 408 and 409 each
                    // pick their own reason and detail, and any other value keeps the defaults set
                    // above.
                    if (200 == code) {
                        switch (json.optInt(ByteStringDecoder.decode(new byte[]{}, 158), -1)) {
                            case 407:
                                reason = ByteStringDecoder.decode(new byte[]{}, 244);
                                detail = StringDecoder.decode(new byte[]{}, 82);
                                break;
                            case 408:
                                reason = ByteStringDecoder.decode(new byte[]{}, 55);
                                detail = ByteStringDecoder.decode(new byte[]{}, 172);
                                break;
                            case 409:
                                reason = StringDecoder.decode(new byte[]{}, 241);
                                detail = ByteStringDecoder.decode(new byte[]{}, 88);
                                break;
                        }
                    }
                    HashMap<String, String> mapTrack = new HashMap<>();
                    mapTrack.put(ByteStringDecoder.decode(new byte[]{}, 193), reason);
                    mapTrack.put(StringDecoder.decode(new byte[]{}, 192), detail);
                    mapTrack.put(StringDecoder.decode(new byte[]{}, 158), ByteStringDecoder.decode(new byte[]{}, 231));
                    // The timer is added only when it is positive; for example, a response without
                    // a timer gives 0 and adds no entry.
                    if (timer > 0) {
                        mapTrack.put(ByteStringDecoder.decode(new byte[]{}, 187), String.valueOf(timer));
                    }
                    AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 171), ByteStringDecoder.decode(new byte[]{}, 155));
                    AnalyticsDispatcher.getInstance().event(HostState.getManager().getAdContext(), ByteStringDecoder.decode(new byte[]{}, 171), mapTrack);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Delays the first refreshSdk by 2000 ms on the main handler.
     */
    public final void scheduleFloatIcon() {
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() { refreshSdk(); }
        }, 2000L);
    }

    /**
     * Each call adds a new schedule that waits 8 seconds and then reruns 1 second after each run
     * ends; the stored future is replaced with the newest one.
     */
    public final void startPolling() {
        if (pollTask == null) pollTask = new AdController();
        ScheduledFuture future = pollScheduler.scheduleWithFixedDelay(pollTask, 8L, 1L, TimeUnit.SECONDS);
        pollTask.setFuture(future);
    }

    public final void stopPolling() {
        AppLog.debug(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 126));
        // After shutdownNow the isShutdown check turns later calls into log-only no-ops.
        if (pollScheduler != null && !pollScheduler.isShutdown()) {
            AppLog.debug(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 95));
            if (pollTask != null) {
                pollTask.setForceStop(true);
            }
            pollScheduler.shutdownNow();
        }
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        // The process is killed only when the dialog's click callback fires, not when the dialog
        // is shown.
        SdkManager.getInstance().setClickCallback(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        SdkManager.getInstance().showExitDialog();
    }

    /**
     * Returns the body with a fixed separator after each line, or an empty string on a non-200
     * status or any exception. Connect and read timeouts are 10 seconds each, and the connection
     * is always closed in finally.
     */
    public final String httpPost(String urlStr, String postParams) {
        StringBuilder sb = new StringBuilder();
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 168));
            conn.setRequestProperty(ByteStringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 80));
            conn.setRequestProperty(ByteStringDecoder.decode(new byte[]{}, 190), ByteStringDecoder.decode(new byte[]{}, 46));
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 74));
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            conn.connect();
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.writeBytes(postParams);
            dos.flush();
            dos.close();

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // The body is read only for HTTP 200; other statuses leave sb empty.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StringDecoder.decode(new byte[]{}, 152)));
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append(ByteStringDecoder.decode(new byte[]{}, 206));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return sb.toString();
    }

    @Override
    public String getChannelName() {
        return StringDecoder.decode(new byte[]{}, 222);
    }

    @Override
    public int getPluginType() {
        // Fixed plugin type and channel id returned to ChannelPlugin callers.
        return 3;
    }

    @Override
    public int getChannelId() {
        return 106;
    }
}
