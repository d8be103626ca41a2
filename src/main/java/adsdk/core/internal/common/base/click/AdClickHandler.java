/*
 * Turns an ad click into an action (launching an installed app, following a deeplink, starting a
 * download or install, or opening a landing page) and reports each step to the AdMonitorReporter.
 * onAdClick and checkClickable classify the clicked area with ClickEventType. postClickEvent
 * allows one click per second and runs handleAdClick on a thread pool. handleAdClick stores the ad
 * in currentAd, and the broadcast receivers, the download listener and the file-logging task read
 * it later, so a newer click changes the ad they report against. Each receiver is registered only
 * while its field is null, and is released by unregisterReceivers, unregisterDownloadReceiver or
 * the package receiver itself once the ad's package arrives.
 */
package adsdk.core.internal.common.base.click;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import strings.codec.internal.impl.decoder.ByteStringDecoder;
import strings.codec.internal.impl.decoder.StringDecoder;
import app.ads.interstitial.AppContext;
import app.ads.interstitial.DirUtils;
import app.ads.interstitial.Logger;
import app.ads.interstitial.HashUtils;
import app.ads.interstitial.ThreadPools;
import app.ads.interstitial.ThreadUtils;
import app.device.DeviceInfo;
import adsdk.core.internal.common.base.utils.file.FileUtils;
import app.ad.tracking.AdMonitorReporter;
import ads.install.cache.DownloadListener2;
import ads.install.cache.DownloadTask;
import ads.install.cache.InstallReceiver;
import ads.install.cache.AdInstallCache;
import ad.install.PopupAdManager;
import app.ad.cache.AdInfoCache;
import app.ad.launch.IntentLauncherFactory;

public class AdClickHandler<T extends BaseAdInfo> {

    /**
     * Set by handleAdClick and read later from receivers, download callbacks and pool threads, so
     * it always holds the most recent clicked ad rather than the one that started a given
     * download.
     */
    public T currentAd;
    /**
     * Kept so startDownload can install an already finished APK or skip a pending install instead
     * of asking AdInstallCache again.
     */
    public DownloadTask downloadTask;
    public Context context;
    public AdMonitorReporter<T> reporter;
    public InstallReceiver installReceiver;
    public PackageChangeReceiver packageReceiver;
    /**
     * When validate returns true, tryOpenDeeplink counts the ad as handled without calling
     * launchIntentUrl itself.
     */
    public ThreadHelper validator;
    /**
     * Built with a null delegate, so its callbacks only log and report events; every forwarding
     * branch is skipped.
     */
    public DownloadListener2 downloadListener = new AdDownloadListener(null);
    /**
     * Milliseconds of the last accepted click. It starts at 0, so the first click passes, since
     * any current time minus 0 exceeds 1000.
     */
    public long lastClickTime;

    public AdClickHandler(Context context, AdMonitorReporter<T> adMonitorReporter) {
        // The application context is stored because receivers are registered and activities
        // started on it from pool threads, after the caller's screen may be gone.
        this.context = context.getApplicationContext();
        this.reporter = adMonitorReporter;
        this.validator = new ThreadHelper(AppContext.getContext());
    }

    // Accepts at most one click per second.
    public final boolean shouldAcceptClick() {
        long currentTimeMillis = System.currentTimeMillis();
        // Strictly greater than 1000. With the last click accepted at 10000 ms, a click at 10800
        // gives 800 and is rejected with lastClickTime left at 10000; a click at 11000 is also
        // rejected, and one at 11001 is accepted.
        if (currentTimeMillis - this.lastClickTime > 1000L) {
            this.lastClickTime = currentTimeMillis;
            return true;
        }
        return false;
    }

    /**
     * Runs on a pool thread via postClickEvent. Download ads whose app is installed are opened by
     * deeplink or by package name. Otherwise the URI or a direct download is used. Non-download
     * ads try a non-empty deeplink. Every path that does not return early ends at openLandingPage.
     */
    public final void handleAdClick(T t) {
        if (t == null) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 100));
            return;
        }
        this.currentAd = t;
        // Passed to openLandingPage; when true, the landing URL goes to the intent launcher even
        // if it is an ordinary web URL.
        boolean isAA = TextUtils.equals(StringDecoder.decode(new byte[]{}, 201), t.getJumpTargetType());
        if (t.isAppDownloadAd()) {
            if (DeviceInfo.isAppInstalled(this.context, t.getPackageName())) {
                // On failure, reportLaunchResult tries a launch by package name. On success with
                // no deeplink, the launch is counted as by package name, because tryOpenDeeplink
                // can also succeed through the validator or the launcher.
                if (!tryOpenDeeplink(t)) {
                    reportLaunchResult(t);
                    return;
                } else if (TextUtils.isEmpty(t.getDeeplink())) {
                    this.reporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, t);
                    return;
                } else {
                    this.reporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, t);
                    return;
                }
            }
            // Float card data wins when present; the landing page URL is only the fallback.
            String floatCardData = !TextUtils.isEmpty(t.getFloatCardData()) ? t.getFloatCardData() : t.getLandingPageUrl();
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 7), ByteStringDecoder.decode(new byte[]{}, 108) + floatCardData + ByteStringDecoder.decode(new byte[]{}, 23));
            // Registered before either branch so the install is noticed whether it comes from a
            // direct download or from the opened URI.
            registerPackageReceiver();
            if (TextUtils.isEmpty(floatCardData)) {
                // With neither a float card nor a landing URL there is nothing to open, so the APK
                // is fetched directly.
                startDownload(t);
                return;
            }
            // The install receiver is registered before the URI is opened so its broadcasts reach
            // downloadListener. If openIntentUri returns false, control drops through to
            // openLandingPage with the receivers still registered.
            registerDownloadReceiver(t.getPackageName());
            if (openIntentUri(floatCardData)) {
                return;
            }
        } else if (!TextUtils.isEmpty(t.getDeeplink()) && tryOpenDeeplink(t)) {
            this.reporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, t);
            return;
        }
        openLandingPage(t, isAA);
    }

    /**
     * If an install is pending, nothing happens. If the previous download succeeded and its file
     * is an APK, that file is installed. In every other case, including a null task,
     * AdInstallCache supplies a task wired to downloadListener.
     */
    public final void startDownload(T t) {
        DownloadTask downloadTask2 = this.downloadTask;
        if (downloadTask2 == null || !downloadTask2.installPending) {
            if (downloadTask2 == null || downloadTask2.status != DownloadManager.STATUS_SUCCESSFUL || !FileUtils.isApk(downloadTask2.apkPath)) {
                this.downloadTask = AdInstallCache.getInstance().getOrCreateHandler(this.context, t, this.downloadListener);
            } else {
                this.downloadTask.install();
            }
        }
    }

    public final void reportLaunchResult(T t) {
        this.reporter.trackEvent(AdEvent.APP_LAUNCH_START_PACKAGENAME, t);
        // A null package name reports failure without calling launchApp.
        if (t.getPackageName() == null || !DeviceInfo.launchApp(this.context, t.getPackageName())) {
            this.reporter.trackEvent(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, t);
        } else {
            this.reporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, t);
        }
    }

    /**
     * str is the ad's package name, handed to the InstallReceiver. Nothing is registered when
     * downloadListener is null or a receiver already exists, so repeated clicks add no second
     * receiver.
     */
    public final void registerDownloadReceiver(String str) {
        if (this.downloadListener != null && this.installReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ByteStringDecoder.decode(new byte[]{}, 195));
            InstallReceiver installReceiver2 = new InstallReceiver(str);
            this.installReceiver = installReceiver2;
            installReceiver2.setCallback(this.downloadListener);
            this.context.registerReceiver(this.installReceiver, intentFilter);
        }
    }

    public final void registerPackageReceiver() {
        if (this.packageReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            // Priority 1000 puts this receiver ahead of lower-priority receivers when the
            // broadcast is delivered in order.
            intentFilter.setPriority(1000);
            intentFilter.addAction(StringDecoder.decode(new byte[]{}, 159));
            intentFilter.addAction(StringDecoder.decode(new byte[]{}, 91));
            // With a data scheme set, only intents whose data URI has that scheme match; onReceive
            // then compares the URI's scheme-specific part with the ad's package name.
            intentFilter.addDataScheme(ByteStringDecoder.decode(new byte[]{}, 254));
            this.packageReceiver = new PackageChangeReceiver();
            this.context.registerReceiver(this.packageReceiver, intentFilter);
        }
    }

    /**
     * Inner class, so it reads and clears fields of the handler that registered it.
     */
    public class PackageChangeReceiver extends BroadcastReceiver {
        public PackageChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String schemeSpecificPart;
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                // Acts only for the two expected actions and only when the URI names the current
                // ad's package; changes to other packages are ignored. currentAd was set by
                // handleAdClick before this receiver was registered.
                if ((action.equals(ByteStringDecoder.decode(new byte[]{}, 198)) || action.equals(ByteStringDecoder.decode(new byte[]{}, 245)))
                        && intent.getData() != null
                        && TextUtils.equals(AdClickHandler.this.currentAd.getPackageName(), (schemeSpecificPart = intent.getData().getSchemeSpecificPart()))) {
                    Logger.debug(ByteStringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 53));
                    // Install success is reported here rather than in
                    // AdDownloadListener.onInstallSuccess, which only logs.
                    AdClickHandler.this.reporter.trackEvent(AdEvent.APP_INSTALL_SUCCESS, AdClickHandler.this.currentAd);
                    // Teardown order: the install receiver goes first, then this receiver. The
                    // field is nulled only if unregistering did not throw; unregisterReceiver
                    // throws IllegalArgumentException for a receiver that is not registered, and
                    // that case is only logged.
                    AdClickHandler.this.unregisterDownloadReceiver();
                    try {
                        AdClickHandler.this.context.unregisterReceiver(AdClickHandler.this.packageReceiver);
                        AdClickHandler.this.packageReceiver = null;
                    } catch (IllegalArgumentException e) {
                        Logger.error(StringDecoder.decode(new byte[]{}, 59), ByteStringDecoder.decode(new byte[]{}, 174), e);
                    }
                    // Only ads with isAA set are opened automatically after install. The launch
                    // runs on a pool thread, off the broadcast thread.
                    if (AdClickHandler.this.currentAd.isAA()) {
                        ThreadUtils.threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again inside the task, because the fields may change
                                // between scheduling and running.
                                if (AdClickHandler.this.reporter != null && AdClickHandler.this.currentAd != null) {
                                    AdEvent adEvent;
                                    // Any failed attempt is reported as APP_LAUNCH_FAIL_DEEPLINK,
                                    // even when the ad has no deeplink.
                                    if (!AdClickHandler.this.tryOpenDeeplink(AdClickHandler.this.currentAd)) {
                                        adEvent = AdEvent.APP_LAUNCH_FAIL_DEEPLINK;
                                    } else if (TextUtils.isEmpty(AdClickHandler.this.currentAd.getDeeplink())) {
                                        adEvent = AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME;
                                    } else {
                                        adEvent = AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK;
                                    }
                                    AdClickHandler.this.reporter.trackEvent(adEvent, AdClickHandler.this.currentAd);
                                }
                            }
                        });
                    }
                    // Runs for every matched install, whether or not the app was launched.
                    AdClickHandler.this.logClickUrl();
                }
            }
        }
    }

    /**
     * The path is built inside the task, so it uses the currentAd present when the task runs. It
     * joins the external directory, a decoded piece, the hash of the action URL and another
     * decoded piece, and FileUtils.append runs on a pool thread, keeping file I/O off the caller.
     */
    public final void logClickUrl() {
        ThreadPools.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.append(DirUtils.getExternalDir(context) + StringDecoder.decode(new byte[]{}, 169) + HashUtils.hash(currentAd.getActionUrl()) + StringDecoder.decode(new byte[]{}, 86));
            }
        });
    }

    /**
     * Returns true when the validator accepts the ad's validation info, package name and deeplink,
     * without launching anything here. Otherwise the result of launchIntentUrl is returned. Any
     * Throwable, including a null ad, is logged and turned into false, so callers treat errors as
     * a failed launch.
     */
    public final boolean tryOpenDeeplink(BaseAdInfo t) {
        try {
            String deeplink = t.getDeeplink();
            if (!this.validator.validate(t.getValidationInfo(), t.getPackageName(), deeplink)) {
                return launchIntentUrl(t.getDeeplink(), t.getPackageName());
            }
            return true;
        } catch (Throwable th) {
            Logger.error(StringDecoder.decode(new byte[]{}, 18), ByteStringDecoder.decode(new byte[]{}, 93), th);
            return false;
        }
    }

    /**
     * str2 may be null; openLandingPage passes null because a landing URL has no target package.
     */
    public final boolean launchIntentUrl(String str, String str2) {
        Logger.debugFormat(ByteStringDecoder.decode(new byte[]{}, 243), new Object[0]);
        return IntentLauncherFactory.create().launch(this.context, str, str2);
    }

    public final void openLandingPage(T t, boolean z) {
        String landingPageUrl = t.getLandingPageUrl();
        if (!TextUtils.isEmpty(landingPageUrl)) {
            this.reporter.trackEvent(AdEvent.APP_H5_LAUNCH_START, t);
            if (!URLUtil.isNetworkUrl(landingPageUrl) || z) {
                launchIntentUrl(t.getLandingPageUrl(), (String) null);
            } else {
                openWebView(this.context, t);
            }
        }
    }

    /**
     * Reports lifecycle events for currentAd, then forwards the call to the delegate when there is
     * one. onStatusChange, onDownloadCancel, onInstallStart and onInstallSuccess never forward.
     */
    public class AdDownloadListener implements DownloadListener2 {
        public DownloadListener2 delegate;

        public AdDownloadListener(DownloadListener2 downloadListener2) {
            this.delegate = downloadListener2;
        }

        @Override
        public void onStatusChange(int i) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, 2), ByteStringDecoder.decode(new byte[]{}, 93) + i);
            // Every status value is reported as APP_INSTALL_FAIL; the number appears only in the
            // log.
            AdClickHandler.this.reporter.trackEvent(AdEvent.APP_INSTALL_FAIL, AdClickHandler.this.currentAd);
        }

        @Override
        public void onError(DownloadTask downloadTask, int i) {
            Logger.debugFormat(StringDecoder.decode(new byte[]{}, 174), new Object[0]);
            AdClickHandler.this.reporter.trackEvent(AdEvent.APP_DOWNLOAD_FAIL, AdClickHandler.this.currentAd);
            DownloadListener2 downloadListener2 = this.delegate;
            if (downloadListener2 != null) {
                downloadListener2.onError(downloadTask, i);
            }
        }

        @Override
        public void onDownloadStart(DownloadTask downloadTask) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 156), ByteStringDecoder.decode(new byte[]{}, 192));
            // The start time goes on a copy so currentAd itself is not changed. cloneAdInfo
            // returns null for a null ad, so the time is set only on a non-null copy.
            BaseAdInfo cloneAdInfo = AdClickHandler.this.cloneAdInfo(AdClickHandler.this.currentAd);
            if (cloneAdInfo != null) {
                cloneAdInfo.setDownloadStartTime(System.currentTimeMillis());
            }
            PopupAdManager.getInstance().addAdInfo(cloneAdInfo);
            AdClickHandler.this.reporter.trackEvent(AdEvent.APP_START_DOWNLOAD, AdClickHandler.this.currentAd);
            DownloadListener2 downloadListener2 = this.delegate;
            if (downloadListener2 != null) {
                downloadListener2.onDownloadStart(downloadTask);
            }
        }

        @Override
        public void onProgress(DownloadTask downloadTask, int i) {
            Logger.debugFormat(ByteStringDecoder.decode(new byte[]{}, 168), new Object[0]);
            DownloadListener2 downloadListener2 = this.delegate;
            if (downloadListener2 != null) {
                downloadListener2.onProgress(downloadTask, i);
            }
        }

        @Override
        public void onPaused(DownloadTask downloadTask) {
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 59));
            DownloadListener2 downloadListener2 = this.delegate;
            if (downloadListener2 != null) {
                downloadListener2.onPaused(downloadTask);
            }
        }

        @Override
        public void onFileReady(DownloadTask downloadTask, String str) {
            Logger.debugFormat(StringDecoder.decode(new byte[]{}, 255), new Object[0]);
            // The delegate hears about the finished file before the install starts. Only a path
            // that FileUtils.isApk accepts is installed, and APP_INSTALL_START is reported just
            // before installApk runs.
            AdClickHandler.this.reporter.trackEvent(AdEvent.APP_DOWNLOAD_SUCCESS, AdClickHandler.this.currentAd);
            DownloadListener2 downloadListener2 = this.delegate;
            if (downloadListener2 != null) {
                downloadListener2.onFileReady(downloadTask, str);
            }
            if (FileUtils.isApk(str)) {
                AdClickHandler.this.reporter.trackEvent(AdEvent.APP_INSTALL_START, AdClickHandler.this.currentAd);
                DeviceInfo.installApk(AdClickHandler.this.context, str);
            }
        }

        @Override
        public void onDownloadCancel() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 35));
            AdClickHandler.this.reporter.trackEvent(AdEvent.APP_DOWNLOAD_CANCEL, AdClickHandler.this.currentAd);
        }

        @Override
        public void onInstallStart() {
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 55));
            AdClickHandler.this.reporter.trackEvent(AdEvent.APP_INSTALL_START, AdClickHandler.this.currentAd);
        }

        @Override
        public void onInstallSuccess() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 126));
        }
    }

    /**
     * Caches the ad under its id so WebViewActivity can find it from the id extra.
     * FLAG_ACTIVITY_NEW_TASK is needed because the context here is the application context, not an
     * activity. Exceptions such as a missing activity are logged and not thrown.
     */
    public final void openWebView(Context context2, T t) {
        if (t != null) {
            try {
                if (!TextUtils.isEmpty(t.getLandingPageUrl())) {
                    AdInfoCache.put(t.getId(), t);
                    Intent intent = new Intent(context2, WebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(StringDecoder.decode(new byte[]{}, 120), t.getId());
                    intent.putExtra(ByteStringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 38));
                    context2.startActivity(intent);
                    Logger.info(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 236));
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 146), e);
            }
        }
    }

    public final boolean openIntentUri(String str) {
        // All three checks must pass: a non-empty string, one of the two accepted prefixes, and a
        // target app at or above the required version. On false, handleAdClick falls back to the
        // landing page.
        if (TextUtils.isEmpty(str) || !isSupportedScheme(str) || !isHostVersionSupported(this.context)) {
            return false;
        }
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(str));
            // Setting the package limits the intent to that one app, so no chooser or other
            // handler is used.
            intent.setPackage(ByteStringDecoder.decode(new byte[]{}, 236));
            // NEW_TASK is needed when starting from an application context; the other two flags
            // keep the opened screen out of recents and let it open in a separate task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            this.context.getApplicationContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 226), e);
            return false;
        }
    }

    /**
     * str must be non-null; openIntentUri checks for empty before calling.
     */
    public final boolean isSupportedScheme(String str) {
        return str.startsWith(StringDecoder.decode(new byte[]{}, 2)) || str.startsWith(ByteStringDecoder.decode(new byte[]{}, 70));
    }

    public boolean isHostVersionSupported(Context context2) {
        // Compares the installed version code of the target app with a fixed minimum of 1914670.
        return DeviceInfo.getVersionCode(context2, ByteStringDecoder.decode(new byte[]{}, 156)) >= 1914670;
    }

    /**
     * clearListener runs before unregistering so the install receiver can no longer call
     * downloadListener. Both steps share one try, so an exception while removing the install
     * receiver skips the package receiver and is logged only at verbose level.
     */
    public void unregisterReceivers() {
        try {
            if (this.installReceiver != null) {
                this.installReceiver.clearListener();
                this.context.unregisterReceiver(this.installReceiver);
                this.installReceiver = null;
            }
            if (this.packageReceiver != null) {
                this.context.unregisterReceiver(this.packageReceiver);
                this.packageReceiver = null;
            }
        } catch (Exception e) {
            Logger.verbose(ByteStringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 68));
        }
    }

    /**
     * Releases only the install receiver and leaves the package receiver in place;
     * PackageChangeReceiver calls this once the install is seen.
     */
    public void unregisterDownloadReceiver() {
        try {
            if (this.installReceiver != null) {
                this.installReceiver.clearListener();
                this.context.unregisterReceiver(this.installReceiver);
                this.installReceiver = null;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 5), ByteStringDecoder.decode(new byte[]{}, 68), e);
        }
    }

    /**
     * A null click area skips classification, and the ad is posted with whatever click type it
     * already has. CLICK_DISABLE is logged and dropped. Every other type is logged and stored on
     * the ad before posting.
     */
    public void onAdClick(T t, ClickAreaType clickAreaType) {
        if (t == null) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 204));
            return;
        }
        if (clickAreaType == null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 206), ByteStringDecoder.decode(new byte[]{}, 95));
            postClickEvent(t);
            return;
        }
        ClickEventType typeOf = ClickEventType.typeOf(clickAreaType, t);
        if (typeOf == ClickEventType.CLICK_DISABLE) {
            String str;
            String str2;
            if (t.isAppDownloadAd()) {
                str = StringDecoder.decode(new byte[]{}, 158) + clickAreaType.getDescribe() + ByteStringDecoder.decode(new byte[]{}, 71);
                str2 = StringDecoder.decode(new byte[]{}, 60);
            } else {
                str = ByteStringDecoder.decode(new byte[]{}, 243) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 135);
                str2 = StringDecoder.decode(new byte[]{}, 189);
            }
            Logger.debug(str2, str);
            return;
        }
        // The switch only chooses the log text; every branch ends at the same setClickEventType
        // and postClickEvent.
        switch (typeOf) {
            case CLICK_NO_AUTO_DOWNLOAD:
                Logger.debug(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 51) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 139));
                break;
            case CLICK_AUTO_DOWNLOAD:
                Logger.debug(ByteStringDecoder.decode(new byte[]{}, 214), ByteStringDecoder.decode(new byte[]{}, 246) + clickAreaType.getDescribe() + ByteStringDecoder.decode(new byte[]{}, 232));
                break;
            case DEFAULT:
                if (!t.isAppDownloadAd()) {
                    Logger.debug(ByteStringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 102) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 147));
                    break;
                } else {
                    Logger.debug(ByteStringDecoder.decode(new byte[]{}, 149), ByteStringDecoder.decode(new byte[]{}, 42) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 189));
                    break;
                }
            default:
                break;
        }
        // Stored on the ad before posting, so the type travels with it to handleAdClick on the
        // pool thread.
        t.setClickEventType(typeOf);
        postClickEvent(t);
    }

    /**
     * Applies the same CLICK_DISABLE rule as onAdClick without posting anything. A null click area
     * counts as clickable, and a null ad does not.
     */
    public boolean checkClickable(T t, ClickAreaType clickAreaType) {
        if (t == null) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 153));
            return false;
        }
        if (clickAreaType != null && ClickEventType.typeOf(clickAreaType, t) == ClickEventType.CLICK_DISABLE) {
            String str3;
            String str4;
            if (t.isAppDownloadAd()) {
                str3 = ByteStringDecoder.decode(new byte[]{}, 188) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 81);
                str4 = StringDecoder.decode(new byte[]{}, 125);
            } else {
                str3 = ByteStringDecoder.decode(new byte[]{}, 87) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 55);
                str4 = StringDecoder.decode(new byte[]{}, 157);
            }
            Logger.debug(str4, str3);
            return false;
        }
        return true;
    }

    public void postClickEvent(final T t) {
        // The throttle runs on the calling thread, so rejected clicks never reach the pool or
        // change currentAd.
        if (!shouldAcceptClick()) {
            return;
        }
        ThreadUtils.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                handleAdClick(t);
            }
        });
    }

    /**
     * Copies the ad through cloneByJson so changes to the copy do not reach the shared currentAd.
     */
    public final BaseAdInfo cloneAdInfo(BaseAdInfo t) {
        if (t == null) {
            return null;
        }
        return t.cloneByJson();
    }
}
