/*
 * Session lifecycle of init, setting a session string, counting, attaching a LoadCallback, ending
 * and clearing.
 */
package app.listener;

import app.callback.LoadCallback;

public interface SessionHandler {

    void clear();

    int getCount();

    void setSession(String session);

    void attach(LoadCallback c);

    void end();

    void init();

}
