// Stand-in for the phone maker's ad mediation SDK (ad service): a loaded reward video. Shown over
// the activity; the video counts as played to its end when its close mark is clicked.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    private final MMAdReward reward;
    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(MMAdReward reward) {
        this.reward = reward;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final RewardVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        if (StandIn.show(null, activity, () -> l.onAdClicked(this), () -> {
            l.onAdVideoComplete(this);
            l.onAdReward(this, reward);
            l.onAdClosed(this);
        }) == null) {
            l.onAdError(this, new MMAdError(-1, "no activity"));
        } else {
            l.onAdShown(this);
        }
    }

    public void destroy() {
        listener = null;
    }
}
