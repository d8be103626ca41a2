/*
 * Startup step that hands the Application to SharedCacheManager.init; runsOnMainThread returns
 * true, so the registry posts it to the main thread.
 */
package ads.init;

import android.app.Application;

import app.cache.store.SharedCacheManager;

public final class ContextInitializer implements AppInitializer {
    @Override
    public boolean runsOnMainThread() {
        return true;
    }

    @Override
    public void init(Application application) {
        SharedCacheManager.init(application);
    }
}
