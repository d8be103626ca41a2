/*
 * Lifecycle listener that also accepts a ReadyCallback to signal readiness.
 */
package app.listener;

import app.callback.ReadyCallback;

public interface AppStartListener extends AppLifecycleListener {

    void setReadyCallback(ReadyCallback callback);

}
