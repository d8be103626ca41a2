// Stand-in for the game side of the ad API (the game's native code, not in this tree): its static
// calls for the ad positions. It answers from the settings file "game_ads" (SharedPreferences) that
// the game side keeps: "pos_<position>" = the ad JSON placed at that position, "key_<position>" = its
// ad key, "return_ad" = whether the return-to-app ad is on; and it records what it is told there
// ("shown_<position>" = count, "closed" = last closed ad id, "event_<id>" = last event, "calls" = hooks).
package com.abdfqh;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class bviexn {
    public static final String FILE = "game_ads";

    private bviexn() {
    }

    static SharedPreferences prefs() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? null : app.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        } catch (Exception e) {
            return null;
        }
    }

    private static String get(String key, String def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getString(key, def);
    }

    private static void call(String name) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString("calls", p.getString("calls", "") + name + ";").apply();
        }
    }

    /** The ad JSON placed at the position (geometry and flag are the game's own). */
    public static String VxUTZn(String position, int x, int y, int w, int h, int flag) {
        return get("pos_" + position, "");
    }

    /** The ad key of the position. */
    public static String RezwRaFSiVwobX(String position) {
        return get("key_" + position, position);
    }

    /** Whether the position has an ad to show. */
    public static boolean upMdcDGQMGYEjCVH(String position) {
        return !TextUtils.isEmpty(VxUTZn(position, 0, 0, 0, 0, 0));
    }

    /** Whether the return-to-app ad is on. */
    public static boolean xSggPFYgvs() {
        SharedPreferences p = prefs();
        return p != null && p.getBoolean("return_ad", false);
    }

    /** An ad was shown at the position. */
    public static void EHktzH(String position) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putInt("shown_" + position, p.getInt("shown_" + position, 0) + 1).apply();
        }
    }

    /** The ad with this id was closed. */
    public static void CjdLXUqZfa(int adId) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putInt("closed", adId).apply();
        }
    }

    /** An event of the ad with this id. */
    public static void iVGRpDgke(int adId, int event) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putInt("event_" + adId, event).apply();
        }
    }

    public static void DfbAq() {
        call("DfbAq");
    }

    public static void PFpI() {
        call("PFpI");
    }

    public static void yeEKEPIzEPYCB() {
        call("yeEKEPIzEPYCB");
    }
}
