/*
 * Sends one analytics action per call on ThreadPools.threadPool. The action is built from the
 * event and an optional passback, with no event params and no monitor URLs.
 */
package app.ad.tracking;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.ads.interstitial.ThreadPools;

/**
 * 某些情况下特殊的AdTracker，此tracker只需要设置TrackerId和action即可
 */
public class AdSimpleTracker extends AdTrackerBase {

    public AdSimpleTracker(Context context, String trackerId) {
        super(context, trackerId);
    }

    /**
     * When the inherited actionName is empty, buildAction names the action after the event alone.
     */
    public void report(final AdEvent adEvent, final String passBack) {
        ThreadPools.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                AdAction adAction = buildAction(actionName, adEvent, null, passBack);
                track2(adAction);
            }
        });
    }
}
