/*
 * Handles view events with old and new ids, dispatches typed events that report a boolean, and
 * flushes.
 */
package app.listener;

import android.view.View;

public interface EventDispatcher {

    void onViewEvent(View av, int type, String oldId, String newId);

    boolean dispatch(String type, String stateId, boolean softId, boolean skipId, boolean compareFlag);

    void flush();
}
