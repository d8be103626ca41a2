/*
 * Base for reflectively loaded tasks; shouldRun decides whether ModuleLoader keeps an instance.
 */
package app.init;

import android.content.Context;

public abstract class StartupTask {
    public abstract boolean shouldRun(Context context);
}
