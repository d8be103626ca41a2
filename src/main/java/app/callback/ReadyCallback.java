/*
 * Callback with a single no-argument onReady notification, set through AppStartListener.
 */
package app.callback;

public interface ReadyCallback {

    void onReady();

}
