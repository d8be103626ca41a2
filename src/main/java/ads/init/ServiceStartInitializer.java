/*
 * Startup step, run on the main thread, that calls processQueueSilently on the PopupAdManager
 * singleton; the Application is not used.
 */
package ads.init;

import android.app.Application;

import ad.install.PopupAdManager;

public class ServiceStartInitializer implements AppInitializer {
    @Override
    public boolean runsOnMainThread() {
        return true;
    }

    @Override
    public void init(Application application) {
        PopupAdManager.getInstance().processQueueSilently();
    }
}
