// Stand-in for the phone maker's ad mediation SDK (ad service): a loaded full-screen interstitial,
// shown over the activity until its close mark is clicked.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.StandIn;

/**
 * There is no video here. onAdVideoComplete and onAdVideoSkipped are never called, only shown,
 * clicked, closed or render failure. showAd runs on the caller's thread and does nothing when no
 * listener is set.
 */
public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);
    }

    private FullScreenInterstitialAdInteractionListener listener;
    private boolean destroyed;

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final FullScreenInterstitialAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        if (destroyed || StandIn.show(null, activity, () -> l.onAdClicked(this), () -> l.onAdClosed(this)) == null) {
            l.onAdRenderFail(this, -1, destroyed ? "destroyed" : "no activity");
        } else {
            l.onAdShown(this);
        }
    }

    public void onDestroy() {
        destroyed = true;
    }
}
