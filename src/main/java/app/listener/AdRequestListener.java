/*
 * Has the same methods as AdRequestHandler but registers a LifecycleCallback through setListener
 * instead of a ClickCallback.
 */
package app.listener;

import app.callback.LifecycleCallback;

public interface AdRequestListener {

    void request(String type);

    void cancel();

    void destroy();

    void report(String type);

    void setListener(LifecycleCallback callback);

    void show(String type);

    void load();

    void init();

}
