// Stand-in for the phone maker's ad mediation SDK (ad service): feed (native) ad loader. Without the
// ad server the loaded ad carries no text or images of its own.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

import java.util.ArrayList;
import java.util.List;

public class MMAdFeed {
    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> list);

        void onFeedAdLoadError(MMAdError error);
    }

    private final String tagId;

    public MMAdFeed(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final FeedAdListener listener) {
        final MMAdError error = StandIn.checkSlot(tagId);
        StandIn.post(() -> {
            if (error != null) {
                listener.onFeedAdLoadError(error);
                return;
            }
            List<MMFeedAd> list = new ArrayList<>();
            for (int i = 0; i < Math.max(1, config.adCount); i++) {
                list.add(new MMFeedAd());
            }
            listener.onFeedAdLoaded(list);
        });
    }
}
