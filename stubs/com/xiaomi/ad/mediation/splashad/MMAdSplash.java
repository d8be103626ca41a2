// Stand-in for the phone maker's ad mediation SDK (ad service): splash ad, loaded and shown at once
// into the splash container; its close mark skips it.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

public class MMAdSplash {
    public interface SplashAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdShow();

        void onAdSkip();

        void onError(MMAdError error);
    }

    private final Activity activity;
    private final String tagId;

    public MMAdSplash(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        final MMAdError error = StandIn.checkSlot(tagId);
        StandIn.post(() -> {
            if (error != null) {
                listener.onError(error);
            } else if (StandIn.show(config.container, activity, listener::onAdClicked, listener::onAdSkip) == null) {
                listener.onError(new MMAdError(-1, "no container"));
            } else {
                listener.onAdShow();
            }
        });
    }
}
