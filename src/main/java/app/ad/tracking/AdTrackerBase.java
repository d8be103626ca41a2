/*
 * Base for the ad trackers. It keeps the application context, the Analytics instance and the
 * tracker id. buildAction creates an AdAction named from actionName and the event, adds the common
 * app and network values, any event params and a non-empty passback, and track2 sends it to the
 * tracker named by trackerId. Subclasses call buildAction and then track2. actionName is not set
 * here, so it stays null until a caller assigns it.
 */
package app.ad.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import app.device.DeviceInfo;
import app.net.url.NetUtils;
import textcodec.runtime.support.base.decoder.ByteStringDecoder;
import textcodec.runtime.support.base.decoder.StringDecoder;

public class AdTrackerBase {
    public String trackerId;
    public String actionName;
    public Analytics analytics;
    public Context context;

    public AdTrackerBase(Context context, String trackerId) {
        // The application context is kept, so the tracker does not hold on to the caller's own
        // context.
        this.context = context.getApplicationContext();
        analytics = Analytics.getInstance(context);
        this.trackerId = trackerId;
    }

    public AdAction buildAction(String actionName, AdEvent adEvent, AdEventParams adEventParams, String adPassBack) {
        AdAction adAction;
        // An empty or null actionName gives an action named only by the event's enum name.
        // Otherwise both names are used.
        if (TextUtils.isEmpty(actionName)) {
            adAction = Actions.newAdAction(adEvent.name());
        } else {
            adAction = Actions.newAdAction(actionName, adEvent.name());
        }
        addCommonParams(adAction);
        // Only adType, height, duration, style, sourceId and position are added. Width and
        // interactionType are not sent as action params; they are used only for the click monitor
        // macros.
        if (adEventParams != null) {
            adAction.addParam(StringDecoder.decode(new byte[]{}, 112), adEventParams.adType);
            adAction.addParam(ByteStringDecoder.decode(new byte[]{}, 245), adEventParams.height);
            adAction.addParam(StringDecoder.decode(new byte[]{}, 36), adEventParams.duration);
            adAction.addParam(StringDecoder.decode(new byte[]{}, 74), adEventParams.style);
            adAction.addParam(StringDecoder.decode(new byte[]{}, 66), adEventParams.sourceId);
            adAction.addParam(StringDecoder.decode(new byte[]{}, 230), adEventParams.position);
        }
        adAction.addParam(ByteStringDecoder.decode(new byte[]{}, 37), adEvent.name());
        // An empty passback adds no param, not an empty one.
        if (!TextUtils.isEmpty(adPassBack)) {
            adAction.addParam(ByteStringDecoder.decode(new byte[]{}, 194), adPassBack);
        }
        return adAction;
    }

    /**
     * Network state, package, version code and version name are read on every call. The timestamp
     * is in milliseconds at the moment the action is built.
     */
    public void addCommonParams(Action action) {
        String packageName = this.context.getPackageName();
        String net = NetUtils.getNetStateName(this.context);
        action.addParam(ByteStringDecoder.decode(new byte[]{}, 68), net)
                .addParam(StringDecoder.decode(new byte[]{}, 105), packageName)
                .addParam(ByteStringDecoder.decode(new byte[]{}, 40), DeviceInfo.getAppVersionCode(context))
                .addParam(StringDecoder.decode(new byte[]{}, 168), DeviceInfo.getAppVersionName(context))
                .addParam(ByteStringDecoder.decode(new byte[]{}, 139), System.currentTimeMillis());
    }

    /**
     * The tracker is looked up by trackerId on every send, so a change to trackerId takes effect
     * on the next call.
     */
    public void track2(AdAction adAction) {
        analytics.getTracker(trackerId).track(ByteStringDecoder.decode(new byte[]{}, 182), adAction);
    }

}
