/*
 * Wraps one shared OneTrack analytics client. getInstance lazily creates the manager, init
 * configures and creates the client from the application context, and trackEvent forwards a named
 * event with its parameter map and logs it. init must run before trackEvent, because oneTrack
 * stays null until then.
 */
package com.xiaomi.ad.common.onetrack;

import android.content.Context;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import stringcodec.runtime.core.internal.text.ByteStringDecoder;
import stringcodec.runtime.core.internal.text.StringDecoder;

import adsdk.config.common.internal.SdkConfig;

import java.util.Map;

public class OneTrackManager {
    /**
     * Volatile, so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile OneTrackManager sInstance;
    public OneTrack oneTrack;

    public OneTrackManager() {
        super();
    }

    public void init(Context context) {
        OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);
        Configuration configuration = new Configuration.Builder().setExceptionCatcherEnable(true).setMode(OneTrack.Mode.SDK).setChannel(ByteStringDecoder.decode(new byte[0], 196)).setAutoTrackActivityAction(false).setAppId(ByteStringDecoder.decode(new byte[0], 227)).build();
        this.oneTrack = OneTrack.createInstance(context.getApplicationContext(), configuration);
        // After the client is created, privacy acceptance is set, debug mode follows SdkConfig,
        // tracking is enabled and test mode is turned off.
        this.oneTrack.setCustomPrivacyPolicyAccepted(true);
        OneTrack.setDebugMode(SdkConfig.getInstance().debugMode);
        OneTrack.setDisable(false);
        OneTrack.setTestMode(false);
        MLog.i(ByteStringDecoder.decode(new byte[0], 196), StringDecoder.decode(new byte[0], 108));
    }

    public static OneTrackManager getInstance() {
        if(OneTrackManager.sInstance == null) {
            synchronized(OneTrackManager.class) {
                if(OneTrackManager.sInstance == null) {
                    OneTrackManager.sInstance = new OneTrackManager();
                }
            }
        }

        return OneTrackManager.sInstance;
    }

    public void trackEvent(String eventName, Map<String, Object> params) {
        this.oneTrack.track(eventName, params);
        MLog.i(StringDecoder.decode(new byte[0], 218), ByteStringDecoder.decode(new byte[0], 102) + eventName);
    }
}
