// Stand-in for the ad aggregator behind the game's ad API (outside code). It answers from what it is
// given: each position request (position, tag) is kept in order, and the default set's ad of the
// position's kind is marked visible (a position named like "banner..." is a banner, "video"/
// "reward..." a video, "native..." a native ad, others interstitials); a video counts as ready when
// the settings file "celb_ads" (SharedPreferences) has "video_ready" on.
package celb.work;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

public class AdManager {
    private static final AdManager instance = new AdManager();

    public final List<String[]> requests = new ArrayList<>();
    private final SKU defaultSku = new SKU();

    public static AdManager instance() {
        return instance;
    }

    public static class SKU {
        private final EnumMap<ADType, Adpos.AdTypeImpl> impls = new EnumMap<>(ADType.class);

        SKU() {
            for (ADType type : ADType.values()) {
                impls.put(type, new Adpos.AdTypeImpl(type));
            }
        }

        public Adpos.AdTypeImpl getAdTypeImpl(ADType type) {
            return impls.get(type);
        }
    }

    public SKU getDefaultSKU() {
        return defaultSku;
    }

    public static ADType kindOf(String position) {
        String p = position == null ? "" : position.toLowerCase();
        if (p.startsWith("banner")) {
            return ADType.Banner;
        }
        if (p.startsWith("video") || p.startsWith("reward")) {
            return ADType.Video;
        }
        if (p.startsWith("native")) {
            return ADType.Native;
        }
        return ADType.Interstitial;
    }

    public void showPosAds(String position, String tag) {
        requests.add(new String[]{position, tag});
        defaultSku.getAdTypeImpl(kindOf(position)).visible = true;
    }

    public boolean isVideoReady(String position) {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app != null && app.getSharedPreferences("celb_ads", Context.MODE_PRIVATE).getBoolean("video_ready", false);
        } catch (Exception e) {
            return false;
        }
    }
}
