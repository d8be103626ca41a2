/*
 * Startup step that passes the Application to the ServiceManager singleton's init;
 * runsOnMainThread returns true, so it runs on the main thread.
 */
package ads.init;

import android.app.Application;

import ads.service.ServiceManager;

public class ServiceManagerInitializer implements AppInitializer {
    @Override
    public boolean runsOnMainThread() {
        return true;
    }

    @Override
    public void init(Application application) {
        ServiceManager.getInstance().init(application);
    }
}
