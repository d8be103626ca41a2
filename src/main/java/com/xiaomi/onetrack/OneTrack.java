/*
 * Turns each track call into an Event and hands it to the shared EventStore. createInstance first
 * points the process-wide AppContext at the app and its id. Two gates must both pass before
 * anything is recorded: the static disabled flag, which every instance shares and which is also
 * mirrored into CommonUtil, and this instance's privacy flag, which starts false. A caller must
 * therefore call setCustomPrivacyPolicyAccepted(true) before any event is kept.
 */
package com.xiaomi.onetrack;

import android.content.Context;
import android.util.Log;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.retry.EventStore;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.ExtraParams;
import com.xiaomi.onetrack.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OneTrack 的入口：track 把事件（公共字段 + 调用方参数作为附加参数）组装成 Event，交给本地事件库
 * EventStore，之后由 SDK 自己的上传流程发送。隐私协议未同意或 SDK 被关闭时不记录事件。
 */
public class OneTrack {
    private static final String TAG = "OneTrack";
    /**
     * Static, so setDisable switches off every instance at once; volatile, so a change made on one
     * thread is seen by track on another.
     */
    private static volatile boolean disabled;

    private final Configuration configuration;
    /**
     * Starts false, so a new instance drops every event until the caller accepts the policy.
     */
    private volatile boolean privacyAccepted;

    public enum Mode {
        APP, SDK;

        public String getType() {
            return name().toLowerCase();
        }
    }

    public enum NetType {
        UNKNOWN, NOT_CONNECTED, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET
    }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        // AppContext is process-wide, so a second createInstance replaces the Context and app id
        // stored by the first.
        AppContext.init(context, configuration.getAppId());
        return new OneTrack(configuration);
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        CommonUtil.setNetworkAccessEnabled(enable);
    }

    public static void setDebugMode(boolean debug) {
        Logger.debugMode = debug;
    }

    public static void setTestMode(boolean testMode) {
        Log.i(TAG, "setTestMode " + testMode);
    }

    public static void setDisable(boolean disable) {
        disabled = disable;
        // Also copied into CommonUtil, where isDisabled combines it with the network switch.
        CommonUtil.setDisabled(disable);
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        privacyAccepted = accepted;
    }

    public void track(String eventName, Map<String, Object> params) {
        if (disabled || !privacyAccepted) {
            return;
        }
        try {
            JSONObject payload = Event.buildEvent(eventName, configuration, null, new ExtraParams(params), false, false);
            // One clock reading fills both timestamp and create time, so the two always match for
            // events made here.
            long now = System.currentTimeMillis();
            Event event = new Event.Builder().setEventName(eventName).setAppId(configuration.getAppId())
                    .setTimestamp(now).setCreateTime(now).setEventType(Event.TYPE_NORMAL).setPayload(payload).build();
            EventStore.getInstance().addEvent(event);
        } catch (JSONException e) {
            Log.w(TAG, "track " + eventName, e);
        }
    }
}
