/*
 * Forwards each application and activity lifecycle callback of ActivityLifecycle to the
 * PluginManager singleton, one call per method, and keeps no state of its own. @ServiceImpl marks
 * the class as a service implementation.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.listener.ActivityLifecycle;

@ServiceImpl
public class ActivityLifecycleImpl implements ActivityLifecycle {
    @Override
    public void attachBaseContext(Application app, Context base) {
        PluginManager.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void warmUp() {
        // Only fetches the instance, so PluginManager is constructed early without running its
        // init.
        PluginManager.getInstance();
    }

    @Override
    public void init(Context context) {
        // The context argument is not used, because PluginManager.init takes no parameters.
        PluginManager.getInstance().init();
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        PluginManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        PluginManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        PluginManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // The activity is passed through unchanged, as it is in the other activity callbacks.
        PluginManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onApplicationCreate(Application app) {
        PluginManager.getInstance().applicationOnCreate(app);
    }
}
