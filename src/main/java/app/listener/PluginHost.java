/*
 * Holds an integer status and initializes itself from a launcher Context.
 */
package app.listener;

import android.content.Context;

public interface PluginHost {

    int getStatus();

    void setStatus(int status);

    void initialize(Context launcher);
}
