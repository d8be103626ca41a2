// Stand-in for the game side of the ad API (the game's native code, not in this tree): the ad switch,
// read from the game side's settings file "game_ads" (key "ad_switch"; 0 = off, the default).
package com.kdgrih;

import android.app.Application;
import android.content.Context;

public final class cztsqm {
    private cztsqm() {
    }

    public static int AIwUeArjAEVhDsg() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? 0 : app.getSharedPreferences("game_ads", Context.MODE_PRIVATE).getInt("ad_switch", 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
