/*
 * Bridges the app's analytics adapter calls to the Umeng MobclickAgent and UMGameAgent SDKs.
 * applicationOnCreate pre-initialises the SDK with a channel and the device id. init later runs
 * the full setup once and sets the flag that the pause, resume and destroy callbacks check. Every
 * event overload ends in the map-based one, which builds common parameters and may convert one
 * entry to an integer before reporting. Payment calls pass their source code through
 * convertPayType first.
 */
package com.app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import app.base.text.codec.strings.ByteStringDecoder;
import app.base.text.codec.strings.StringDecoder;
import app.analytics2.AnalyticsAdapter;
import app.analytics.umeng.UmengTracker;
import app.assets.util.AppLog;
import app.assets.util.InstallerHelper;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class UmengAnalytics extends AnalyticsAdapter {
    private static final String TAG = null;
    /**
     * Set by init and never cleared; until then onPause, onResume and onDestroy return without
     * calling the SDK.
     */
    private boolean inited = false;

    @Override
    public void applicationAttachBaseContext(Application baseContext) {

    }

    @Override
    public void applicationOnCreate(Application application) {
        // The channel comes from installer config; preInit only prepares the SDK, and the full
        // start happens later in init.
        String mChannel = InstallerHelper.getConfigValue(application,
                StringDecoder.decode(new byte[]{}, 115));
        UMConfigure.preInit(application, mChannel, DeviceInfoHelper.getDeviceId());
    }

    /**
     * Returns a two-slot array holding the general device id and the MAC address; a slot stays
     * null when context is null or a lookup throws, since the exception is swallowed.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }

        return deviceInfo;
    }

    @Override
    public boolean init(Context context) {
        // Keeps initUmeng from running twice; later calls still return true without doing any
        // work.
        if (!inited) {
            UmengTracker.initUmeng(context);
        }
        inited = true;
        return true;
    }

    @Override
    public void onCreate(Activity context) {
    }

    @Override
    public void onDestroy(Activity context) {
        if (!inited) {
            return;
        }
        MobclickAgent.onKillProcess(context);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause(Activity context) {
        if (!inited) {
            return;
        }
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume(Activity context) {
        if (!inited) {
            return;
        }
        MobclickAgent.onResume(context);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void event(Context context, String eventID) {
        // The cast selects the map overload, so a bare event goes through the same
        // common-parameter path with a null map.
        event(context, eventID, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String eventID, String value) {
        // The event id doubles as the key, so event(ctx, "x", "v") sends the map {x=v}.
        HashMap<String, String> params = new HashMap<>();
        params.put(eventID, value);
        event(context, eventID, params);
    }

    @Override
    public void event(Context context, String eventID, HashMap<String, String> params) {
        String name = StringDecoder.decode(new byte[]{}, 226);
        // Common parameters are built from the caller's map before logging and matching.
        HashMap commonParams = UmengTracker.buildCommonParams(params);
        AppLog.debugMessage(name, StringDecoder.decode(new byte[]{}, 181)
                + eventID + ByteStringDecoder.decode(new byte[]{}, 11) + commonParams);
        String matchedEventId = StringDecoder.decode(new byte[]{}, 86);
        // Only one event id gets the integer conversion below; all others are reported with the
        // map as built.
        if (TextUtils.equals(eventID, matchedEventId)) {
            String requiredKey = StringDecoder.decode(new byte[]{}, 84);
            if (commonParams.containsKey(requiredKey)) {
                // Replaces the string entry with its integer value.
                try {
                    // A missing or non-numeric value makes parseInt throw after the remove has
                    // already run, so nothing is put; the event is still reported below.
                    String rawValue = (String) commonParams.get(ByteStringDecoder.decode(new byte[]{}, 200));
                    commonParams.remove(StringDecoder.decode(new byte[]{}, 49));
                    commonParams.put(ByteStringDecoder.decode(new byte[]{}, 51),
                            Integer.parseInt(rawValue));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty map is sent as null rather than as an empty map.
        if (commonParams.size() == 0) {
            MobclickAgent.onEventObject(context, eventID, null);
        } else {
            MobclickAgent.onEventObject(context, eventID, commonParams);
        }
    }

    @Override
    public void eventValue(Context context, String eventID, HashMap<String, String> map, int value) {
        MobclickAgent.onEventValue(context, eventID, map, value);
    }

    @Override
    public void setOpenGLContext(GL10 gl_ctx) {
    }

    @Override
    public void setDebugMode(boolean enable) {
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> eventIDs) {
        MobclickAgent.setFirstLaunchEvent(context, eventIDs);
    }

    @Override
    public void profileSignIn(String selfId) {
        MobclickAgent.onProfileSignIn(selfId);
    }

    @Override
    public void profileSignIn(String provider, String uid) {
        MobclickAgent.onProfileSignIn(provider, uid);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void buy(String item, int amoumt, double price) {
        UMGameAgent.buy(item, amoumt, price);
    }

    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    @Override
    public void bonus(double coin, int source) {
        UMGameAgent.bonus(coin, source);
    }

    @Override
    public void bonus(String item, int amount, double price, int source) {
        UMGameAgent.bonus(item, amount, price, source);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level, String status) {
        // The status argument is ignored here and in failLevel; only the level name is forwarded.
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level, String status) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void pay(double money, double coin, int source) {
        UMGameAgent.pay(money, coin, convertPayType(source));
    }

    @Override
    public void pay(double money, String item, int amoumt, double price, int source) {
        UMGameAgent.pay(money, item, amoumt, price, convertPayType(source));
    }

    /**
     * Maps payment sources into the range 1 to 99. Values 1 to 29 shift up by 20, so 5 becomes 25.
     * Values 100 to 149 shift down by 50, so 120 becomes 70. Anything else, such as 0, 30 or 150,
     * becomes 1.
     */
    private static int convertPayType(int source) {
        if (source >= 1 && source <= 29) {
            source += 20;
        } else if (source >= 100 && source < 150) {
            source += 50 - 100;
        } else {
            source = 1;
        }
        // Every branch above already yields a value from 1 to 99, so this check passes for all
        // inputs.
        if (source > 0 && source < 100) {
            return source;
        }
        return 1;
    }
}
