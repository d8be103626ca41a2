// Stand-in for the phone maker's ad mediation SDK (ad service): a loaded feed ad's material.
package com.xiaomi.ad.mediation.feedad;

public class MMFeedAd {
    private boolean destroyed;

    public String getTitle() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public String getCTAText() {
        return "";
    }

    public void destroy() {
        destroyed = true;
    }
}
