/*
 * Startup step that passes the Application to Tools.init; runsOnMainThread returns false, so it
 * runs on the registry's thread pool.
 */
package ads.init;

import android.app.Application;

import support.tools.Tools;

public class ToolInitializer implements AppInitializer {
    @Override
    public boolean runsOnMainThread() {
        return false;
    }

    @Override
    public void init(Application application) {
        Tools.init(application);
    }
}
