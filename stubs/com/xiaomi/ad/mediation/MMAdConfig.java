// Stand-in for the phone maker's ad mediation SDK (ad service): the request settings the app hands to a load.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public enum Orientation { ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL }

    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount = 1;
    public boolean supportDeeplink;
    public int splashAdTimeOut;
    public int sloganColor;
    public int rewardCount;
    public String rewardName;
    public String userId;
    public Orientation videoOrientation = Orientation.ORIENTATION_VERTICAL;

    public ViewGroup container;
    public Activity activity;

    public void setTemplateContainer(ViewGroup group) { container = group; }
    public void setBannerContainer(ViewGroup group) { container = group; }
    public void setSplashContainer(ViewGroup group) { container = group; }
    public void setBannerActivity(Activity a) { activity = a; }
    public void setInsertActivity(Activity a) { activity = a; }
    public void setRewardVideoActivity(Activity a) { activity = a; }
    public void setSplashActivity(Activity a) { activity = a; }
}
