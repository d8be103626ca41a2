/*
 * Static facade that passes game ad requests to an AdProvider delegate and to AdManager, deferring
 * most actions through a Handler on the main looper. init must run first: it stores the activity,
 * builds the handler and queues a first message for all ad kinds. Most schedulers return quietly
 * while handler is null, but showPosInterDelayed and showIntervalMainMenu need it set. Each
 * scheduler removes pending messages of its id before posting, so only the latest request per id
 * stays queued. handleMessage reads shared static state such as currentPosId and currentPosTag
 * when the message fires, not when it was posted. The reward flow stores a callback that
 * grantReward or denyReward calls at most once and then clears.
 */
package game.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import celb.utils.Constants;
import celb.utils.MLog;
import celb.work.ADType;
import celb.work.AdManager;
import celb.work.Adpos.AdTypeImpl;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.StringUtils;

import game.ads.core.ActivityTracker;
import game.ads.core.AdKind;
import game.ads.core.AdProvider;
import game.ads.core.Logger;
import game.ads.hooks.RewardHook;

import java.util.HashMap;

public class GameAdApi {
    public static Logger alertListener;
    public static Activity activity;
    public static AdProvider adDelegate;
    public static ActivityTracker rewardCallback;
    public static RewardHook rewardHook;
    /**
     * Read by handler cases 114, 115 and 116 when they run, and prefixed with "gameapi-" as the
     * tag passed to AdManager.
     */
    public static String currentPosTag = "";
    /**
     * Position that case 115 shows; it starts as the main-menu interval position.
     */
    public static String currentPosId = "intervalmainmenu";
    public static int debugCode = 1048044;
    public static Handler handler;

    static {
        new HashMap<>();
    }

    /**
     * True when the flag written by saveKeyFlag is missing from the disk cache or has expired.
     */
    public static boolean isKeysEmpty() {
        return StringUtils.isEmpty(CacheDiskUtils.getInstance().getString(Constants.Keys));
    }

    public static void scheduleHideBanners() {
        if (handler == null) {
            return;
        }
        // Removing first collapses rapid calls, so banners are hidden once, 500 ms after the last
        // call.
        handler.removeMessages(2114);
        handler.sendEmptyMessageDelayed(2114, 500);
    }

    public static void refreshAds() {
        if (adDelegate != null)
            adDelegate.refresh();
        // Re-arms the weekly timer, whose case 290 calls onIntervalTimer and then refreshAds
        // again, so refresh repeats weekly while the handler lives.
        scheduleIntervalAd();
    }

    public static boolean isDisabled() {
        return false;
    }

    public static void showIntervalMainMenu() {
        currentPosId = "intervalmainmenu";
        showPosInterDelayed(currentPosId, 500);
    }

    public static void saveKeyFlag() {
        // The integer division 84 / 16 gives 5, so the flag is stored with a five-second cache
        // lifetime.
        CacheDiskUtils.getInstance().put(Constants.Keys, "1", (int) 84 / 16);
    }

    public static long getWeekMillis() {
        // one week in milliseconds
        return 604800000L;
    }

    /**
     * Handler ids 117 to 121 all lead to hideAd, with the kind carried in msg.obj; All and any
     * other kind fall to 121.
     */
    public static int adTypeToMessageId(AdKind adType) {
        switch (adType) {
            case Banner:
                return 117;
            case Inter:
                return 118;
            case Native:
                return 119;
            case Video:
                return 120;
            default:
                return 121;
        }
    }

    public static void scheduleIntervalAd() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(290);
        handler.sendEmptyMessageDelayed(290, getWeekMillis());
    }

    /**
     * Posts a message whose id comes from adTypeToMessageId, keeping at most one pending message
     * per kind. For example, All becomes id 121, and after the delay the handler runs hideAd(All).
     */
    public static void sendAdMessageDelayed(AdKind adType, long delay) {
        if (handler == null) {
            return;
        }
        if (!isDisabled()) {
            Message msg = new Message();
            int id = adTypeToMessageId(adType);
            msg.what = id;
            msg.obj = adType;
            handler.removeMessages(id);
            handler.sendMessageDelayed(msg, delay);
        }
    }

    public static int itemIdToType(String itemId) {
        throw new UnsupportedOperationException("Method not decompiled: gamelib.GameApi.itemId2Type(java.lang.String):int");
    }

    public static void showAlertDialog(final String message) {
        if (alertListener != null) {
            itemIdToType(message);
            throw null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("")
                .setNegativeButton("", null)
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        itemIdToType(message);
                        throw null;
                    }
                });

        builder.create().show();
    }

    public static void postToUiThread(final String message) {
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        TextUtils.isEmpty(message);
                    }
                }
        );
    }

    /**
     * Reports failure to the pending reward callback and then clears it, so each showRewardVideo
     * gets at most one result; with no callback nothing is reported.
     */
    public static void denyReward(String message) {
        postToUiThread(message);
        if (rewardCallback != null) {
            rewardCallback.onReward(false, message);
        }
        rewardCallback = null;
    }

    /**
     * The hook runs before the success callback, and only when a callback is pending; the callback
     * is cleared either way.
     */
    public static void grantReward(String message) {
        if (rewardCallback != null) {
            if (rewardHook != null) {
                rewardHook.handle(new Integer(0));
            }
            rewardCallback.onReward(true, message);
        }
        rewardCallback = null;
    }

    /**
     * Readiness comes only from the delegate; with no delegate the answer is false.
     */
    public static boolean canShowAd(AdKind adType) {
        if (isDisabled()) {
            return false;
        }
        if (adDelegate != null) {
            return adDelegate.isReady(adType);
        }
        return false;
    }

    public static boolean isVideoReady2() {
        // Asks AdManager directly with an empty position, bypassing the delegate, and logs the
        // result.
        boolean flag = AdManager.instance().isVideoReady("");
        MLog.info(GameAdApi.class.getSimpleName(), "isVideoReady for [buff_mfzs], return: " + flag);
        return flag;
    }

    /**
     * When the kind is not ready, it asks the delegate to load instead; for Video it also calls
     * denyReward at once, so a pending reward callback is not left waiting. With no delegate,
     * nothing is shown.
     */
    public static void showAd(AdKind adType) {
        if (isDisabled()) {
            return;
        }
        if (adDelegate == null) {
            new StringBuilder().append("Attemt show Ads ").append(adType.toString());
        } else if (canShowAd(adType)) {
            adDelegate.showAd(adType);
        } else {
            adDelegate.loadAd(adType);
            if (adType == AdKind.Video) {
                denyReward("");
            }
        }
    }

    /**
     * Calls loadAd on the delegate; All expands to Banner, Inter, Video and Native in that order.
     */
    public static void hideAds(AdKind adType) {
        if (adDelegate == null) {
            return;
        }
        if (adType == AdKind.All) {
            adDelegate.loadAd(AdKind.Banner);
            adDelegate.loadAd(AdKind.Inter);
            adDelegate.loadAd(AdKind.Video);
            adDelegate.loadAd(AdKind.Native);
        } else {
            adDelegate.loadAd(adType);
        }
    }

    public static void hideAd(AdKind adType) {
        hideAds(adType);
    }

    public static void setDebugCode(int code) {
        debugCode = code;
        Log.e("Holo_Debug", "" + debugCode);
    }

    /**
     * Stores position and tag before posting 115 so the handler uses these values; repeated calls
     * within 500 ms leave one pending show.
     */
    public static void showPosInter(String posId, String posTag) {
        MLog.info("show postInter:", posId);
        if (handler == null) {
            return;
        }
        currentPosTag = posTag;
        currentPosId = posId;
        handler.removeMessages(115);
        handler.sendEmptyMessageDelayed(115, 500);
    }

    /**
     * Uses the position id as the tag too and posts without a null check, so init must have
     * created the handler.
     */
    public static void showPosInterDelayed(String posId, Integer delay) {
        MLog.info("show postInter:", posId);
        currentPosId = posId;
        currentPosTag = posId;
        handler.removeMessages(115);
        handler.sendEmptyMessageDelayed(115, delay);
    }

    public static void init(Activity mainActivity) {
        activity = mainActivity;
        // Bound to the activity's main looper, so every action below runs on the UI thread.
        handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 110:
                        // Case 110 expects msg.obj to be a String.
                        String message = (String) msg.obj;
                        showDialog(message);
                        break;
                    case 111:
                        break;
                    case 1161:
                        showAdType(AdKind.Native);
                        break;
                    case 117:
                    case 118:
                    case 119:
                    case 120:
                    case 121:
                        // msg.obj is the AdKind set by sendAdMessageDelayed.
                        hideAd((AdKind) msg.obj);
                        break;
                    case 114:
                        // Shows the banner position, tagged with the position tag current when the
                        // message runs.
                        AdManager.instance().showPosAds("banneringame", "gameapi-" + currentPosTag);
                        break;
                    case 115: {
                        AdManager.instance().showPosAds(currentPosId, "gameapi-" + currentPosTag);
                        break;
                    }
                    case 116: {
                        // Shows the empty position, then writes the disk flag read by isKeysEmpty.
                        AdManager.instance().showPosAds("", "gameapi-" + currentPosTag);
                        saveKeyFlag();
                        break;
                    }
                    case 290: {
                        onIntervalTimer();
                        break;
                    }
                    case 2114:
                        // Skipped when AdManager has no default SKU; only the banner
                        // implementation is hidden.
                        if (AdManager.instance().getDefaultSKU() != null) {
                            AdTypeImpl pb = AdManager.instance().getDefaultSKU().getAdTypeImpl(ADType.Banner);
                            if (pb != null) {
                                pb.hidden();
                            }
                            MLog.info(GameAdApi.class.getSimpleName(), "banners hidden is call ");
                        }
                        break;
                }
            }
        };
        // All maps to id 121, so 500 ms after init the handler calls hideAd(All), which asks the
        // delegate to load all four kinds.
        sendAdMessageDelayed(AdKind.All, 500);
    }

    public static void initApplication(Application application) {
        if (adDelegate != null) {
            adDelegate.initApplication(application);
        }
    }

    /**
     * The weekly timer is armed only when a delegate exists, but the delayed banner is requested
     * regardless, 30 seconds later.
     */
    public static void initActivity(Activity hostActivity, int code, boolean flag) {
        setDebugCode(code);
        if (adDelegate != null) {
            adDelegate.initActivity(hostActivity, code, flag);
            scheduleIntervalAd();
        }
        showBannerDelayed(30000L);
    }

    public static void showBannerDelayed(long delay) {
        if (handler == null) {
            return;
        }
        if (!isDisabled()) {
            handler.removeMessages(114);
            handler.sendEmptyMessageDelayed(114, delay);
        }
    }

    /**
     * The callback is stored before showing so grantReward or denyReward can reach it later; a
     * second call replaces an earlier pending callback, which then gets no result.
     */
    public static void showRewardVideo(ActivityTracker callback, String posTag) {
        rewardCallback = callback;
        currentPosTag = posTag;
        saveKeyFlag();
        AdManager.instance().showPosAds("", posTag);
    }

    public static void onIntervalTimer() {
        refreshAds();
    }

    public static void showDialog(String message) {
        showAlertDialog(message);
    }

    public static void showAdType(AdKind adType) {
        showAd(adType);
    }

    public static void showMainMenuInterval(String posTag) {
        showIntervalMainMenu();
    }
}
