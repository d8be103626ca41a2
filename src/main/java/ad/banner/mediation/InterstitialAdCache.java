package ad.banner.mediation;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import ad.core.manager.AdRequest;

// Caches and manages mediation interstitial ad instances.
public class InterstitialAdCache{

    public SparseArray<MMInterstitialAd> ads;

    public InterstitialAdCache() {
        this.ads = new SparseArray<>();
    }

    public void destroyAd(AdRequest adRequest) {
        try {
            int i = adRequest.getSlotId();
            MMInterstitialAd ad = this.ads.get(i);
            this.ads.remove(i);
            ad.onDestroy();
        } catch (Exception e) {
            // Ignored: the slot may hold no cached ad.
        }
    }

    public boolean isEnabled(String... args) {
        return true;
    }
}
