// Stand-in for the phone maker's ad mediation SDK (ad service): a loaded (older style) interstitial.
package com.xiaomi.ad.mediation.interstitialad;

public class MMInterstitialAd {
    public void onDestroy() {
    }
}
