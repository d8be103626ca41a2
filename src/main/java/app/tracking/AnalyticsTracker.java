/*
 * Builds custom analytics actions for ad and service events and submits them to one shared
 * Analytics instance on a background pool. reportAdEvent and reportEvent both go through
 * buildAction, which adds the per-event parameters and elapsed time, then addCommonParams, which
 * attaches the app's package name, network type and device id; the result is passed to track. The
 * static enabled flag gates track, and the Analytics instance is created once in the static
 * initializer from the application context, so that context must exist when the class first loads.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;

import app.ads.interstitial.AppContext;
import app.ads.interstitial.DeviceTypeUtils;
import app.ads.interstitial.Logger;
import app.ads.interstitial.ThreadUtils;
import app.net.url.NetUtils;
import app.sdk.assets.common.task.Task;
import codec.strings.ByteStringDecoder;
import codec.strings.StringDecoder;

public final class AnalyticsTracker {
    // 是否开启跟踪
    public static boolean enabled = true;
    public static Analytics analytics;

    static {
        // Runs once on first use of the class; the tracker's debug mode mirrors the app's debug
        // setting.
        analytics = Analytics.getInstance(AppContext.getContext());
        analytics.setDebugOn(AppContext.isDebugOn());
    }

    public static Action buildAction(String serviceID, String serviceUrl, long requestTimestamp, Context context, String groupName, String eventName, String packageId, String packageId1) {
        // cost is the milliseconds between the request and now; a request stamped at 1000 and
        // built at 1250 records 250, and a timestamp in the future gives a negative value.
        long cost = System.currentTimeMillis() - requestTimestamp;
        Action action = Actions.newCustomAction()
                .addParam(StringDecoder.decode(new byte[]{}, 33), groupName)
                .addParam(StringDecoder.decode(new byte[]{}, 212), serviceID)
                .addParam(StringDecoder.decode(new byte[]{}, 27), serviceUrl)
                .addParam(StringDecoder.decode(new byte[]{}, 23), cost)
                .addParam(StringDecoder.decode(new byte[]{}, 177), eventName)
                .addParam(ByteStringDecoder.decode(new byte[]{}, 64), packageId)
                .addParam(ByteStringDecoder.decode(new byte[]{}, 74), packageId1);
        // Common parameters are added after the event-specific ones on the same action object.
        addCommonParams(context, action);
        return action;
    }

    public static LogEvent.IdType resolveIdType() {
        // Chooses the id type sent with every tracked event: GUID when the device flag is set,
        // otherwise the default type.
        return DeviceTypeUtils.isQuaternaryFlag() ? LogEvent.IdType.TYPE_GUID : LogEvent.IdType.TYPE_DEFAULT;
    }


    public static void addCommonParams(final Context context, final Action action) {
        // Parameters are appended to the given action in place, so the caller keeps using the same
        // object.
        String packageName = context.getPackageName();
        action.addParam(ByteStringDecoder.decode(new byte[]{}, 150), packageName)
                .addParam(ByteStringDecoder.decode(new byte[]{}, 73), ByteStringDecoder.decode(new byte[]{}, 103))
                .addParam(StringDecoder.decode(new byte[]{}, 102), NetUtils.getNetworkType2(context))
                .addParam(ByteStringDecoder.decode(new byte[]{}, 154), AppContext.getDeviceUuid())
                .addParam(ByteStringDecoder.decode(new byte[]{}, 112), ByteStringDecoder.decode(new byte[]{}, 34));
    }

    public static void reportAdEvent(final String serviceName, final BaseAdInfo baseAdInfo, final String groupName, String eventName, long requestTimestamp, final String packageId) {
        Context context = AppContext.getContext();
        // The ad's numeric id is sent as text and its first asset URL is reported as the service
        // URL; baseAdInfo must not be null.
        Action action = buildAction(serviceName, baseAdInfo.getFirstAssetUrl(), requestTimestamp, context, groupName, eventName, String.valueOf(baseAdInfo.getId()), packageId);
        AnalyticsTracker.track(ByteStringDecoder.decode(new byte[]{}, 236), action);
    }

    public static void reportEvent(String serviceName, String groupName, String eventName, long requestTimestamp, String packageId) {
        // Non-ad events send an empty URL and an empty ad id but still carry timing and the common
        // parameters.
        Action action = buildAction(serviceName, "", requestTimestamp, AppContext.getContext(), groupName, eventName, "", packageId);
        AnalyticsTracker.track(ByteStringDecoder.decode(new byte[]{}, 18), action);
    }

    public static void setEnabled(boolean enabled) {
        AnalyticsTracker.enabled = enabled;
    }

    public static LogEvent.IdType getIdType() {
        return resolveIdType();
    }

    /**
     * @param tag    Tracker 名
     * @param action 事件
     */
    public static void track(final String tag, final Action action) {
        // With tracking off, events are dropped without logging; a null action or empty tag is
        // logged and dropped.
        if (!enabled) return;
        if (action == null || TextUtils.isEmpty(tag)) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, 147), ByteStringDecoder.decode(new byte[]{}, 115));
            return;
        }
        // Submission runs on the shared thread pool so the caller does not wait on the tracker.
        ThreadUtils.threadPool.execute(new Task(ByteStringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 39)) {
            @Override
            public void execute() throws Exception {
                analytics.getTracker(tag).track(ByteStringDecoder.decode(new byte[]{}, 59), action, AnalyticsTracker.getIdType());
            }
        });
    }


    /**
     * Returns the instance built in the static initializer.
     */
    public static Analytics getAnalytics() {
        return analytics;
    }
}
