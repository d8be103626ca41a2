/*
 * Receives a Context to attach to, or a Context together with a state id.
 */
package app.listener;

import android.content.Context;

public interface ContextListener {

    void configure(Context context, String stateId);

    void attach(Context context);

}
