/*
 * Forwards each application and activity lifecycle callback of ConfigListener to the manager
 * returned by AdController.getManager, one call per method, and keeps no state of its own.
 * @ServiceImpl marks the class as a service implementation.
 */
package app.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ad.core.manager.AdController;
import app.listener.ConfigListener;

@ServiceImpl
public class AppServiceImpl implements ConfigListener {
    @Override
    public void attachBaseContext(Application app, Context base) {
        AdController.getManager().applicationAttachBaseContext(app, base);
    }

    @Override
    public void warmUp() {
        // Only fetches the manager, so it is created early without running init.
        AdController.getManager();
    }

    @Override
    public void init(Context context) {
        // The context argument is not used, because the manager's init takes no parameters.
        AdController.getManager().init();
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AdController.getManager().onActivityDestroy(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdController.getManager().activityOnPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdController.getManager().activityOnResume(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdController.getManager().activityOnCreate(activity);
    }

    @Override
    public void onApplicationCreate(Application app) {
        // The application is passed through unchanged, as in attachBaseContext.
        AdController.getManager().applicationOnCreate(app);
    }
}
