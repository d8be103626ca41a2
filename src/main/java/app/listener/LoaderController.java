/*
 * Loader lifecycle of init, load by type, stop and release, with an integer state.
 */
package app.listener;

import app.callback.LoadCallback;

public interface LoaderController {

    void release();

    void init();

    void stop();

    void setCallback(LoadCallback c);

    void load(String type);

    int getState();

}
