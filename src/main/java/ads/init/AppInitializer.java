/*
 * Startup step contract: init receives the Application, and runsOnMainThread picks the thread that
 * runs it.
 */
package ads.init;

import android.app.Application;

public interface AppInitializer {
    void init(Application application);
    boolean runsOnMainThread();
}
