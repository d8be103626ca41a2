// Stand-in for the phone maker's ad mediation SDK (ad service): its start. Starts for any non-empty
// app id and fails for an empty one, reporting on the main thread.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.StandIn;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        final boolean ok = StandIn.checkSlot(appId) == null;
        StandIn.post(() -> {
            if (ok) {
                listener.onSuccess();
            } else {
                listener.onFailed(-100);
            }
        });
    }
}
