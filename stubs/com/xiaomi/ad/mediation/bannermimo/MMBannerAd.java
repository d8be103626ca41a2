// Stand-in for the phone maker's ad mediation SDK (ad service): a loaded banner.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StandIn;

/**
 * show never fails the way a real creative can. onAdRenderFail comes only when the config has no
 * container and no activity was given. Clicking the close mark reports onAdDismissed.
 */
public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdDismissed();

        void onAdClicked();

        void onAdShow();

        void onAdRenderFail(int code, String message);
    }

    private final MMAdConfig config;
    private final Activity activity;

    MMBannerAd(MMAdConfig config, Activity activity) {
        this.config = config;
        this.activity = activity;
    }

    public void show(final AdBannerActionListener listener) {
        StandIn.post(() -> {
            if (StandIn.show(config.container, config.container == null ? activity : null,
                    listener::onAdClicked, listener::onAdDismissed) == null) {
                listener.onAdRenderFail(-1, "no container");
            } else {
                listener.onAdShow();
            }
        });
    }
}
