// Stand-in for the landing-page SDK's entry (com.miui.zeus.landingpage.sdk.LandingPageSDK): init() hands the
// application to the SDK-side support classes of the project (app.landing.intent.AppContext, which nothing else
// sets and which DownloadMonitor and IntentLauncher read); setDebugOn() switches their debug log on or off.
package com.miui.zeus.landingpage.sdk;

import android.app.Application;

import app.landing.intent.AppContext;
import app.landing.intent.Logger;

public final class LandingPageSDK {
    private LandingPageSDK() {
    }

    public static void init(Application application) {
        AppContext.context = application;
    }

    public static void setDebugOn(boolean on) {
        Logger.logLevel = on ? 3 : 1;
    }
}
