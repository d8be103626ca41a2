/*
 * Startup step that initializes LandingPageSDK with the Application; runsOnMainThread returns
 * true, so the registry posts it to the main thread.
 */
package ads.init;

import android.app.Application;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

public class LandingPageInitializer implements AppInitializer {
    @Override
    public boolean runsOnMainThread() {
        return true;
    }

    @Override
    public void init(Application application) {
        LandingPageSDK.init(application);
    }
}
