/*
 * Type-keyed ad requests with init, load, show, cancel and destroy, plus a ClickCallback hook.
 */
package app.listener;

import app.callback.ClickCallback;

public interface AdRequestHandler {

    void request(String type);

    void cancel();

    void destroy();

    void report(String type);

    void setCallback(ClickCallback callback);

    void show(String type);

    void load();

    void init();

}
