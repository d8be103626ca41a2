/*
 * Pairs a readiness check with a handler that receives a Context.
 */
package app.listener;

import android.content.Context;

public interface ContextCallback {

    boolean isReady();

    void handleContext(Context context);

}
