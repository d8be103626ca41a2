/*
 * Forwards each lifecycle callback of IntentListener to the PayFacade singleton, one call per
 * callback, passing the arguments through unchanged. The class keeps no state of its own.
 */
package app.config.xml;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.listener.IntentListener;

@ServiceImpl
public class LifecycleBridge implements IntentListener {


    @Override
    public void attachBaseContext(Application application, Context base) {

        PayFacade.getInstance().applicationAttachBaseContext(application, base);

    }

    @Override
    public void warmUp() {
        // Only fetches the singleton, so it is created here rather than at the first real
        // callback; the returned instance is discarded.
        PayFacade.getInstance();
    }

    @Override
    public void initialize(Context applicationContext) {
        PayFacade.getInstance().init(applicationContext);
    }

    @Override
    public void onActivityPause(Activity activity) {
        PayFacade.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        PayFacade.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // requestCode, resultCode and data are passed on unchanged; matching them to a request is
        // left to the facade.
        PayFacade.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        PayFacade.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        PayFacade.getInstance().activityOnCreate(activity);
    }


    @Override
    public void onApplicationCreate(Application application) {
        PayFacade.getInstance().applicationOnCreate(application);
    }
}
