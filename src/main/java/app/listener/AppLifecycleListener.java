/*
 * Gives every application and activity lifecycle hook an empty default body, so implementers
 * override only what they need. Each hook receives the Application, Context or Activity involved.
 */
package app.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface AppLifecycleListener {

    default void attachBaseContext(Application app, Context base) {
    }

    default void warmUp() {
    }

    default void init(Context context) {
    }

    default void onApplicationCreate(Application app) {
    }

    default void onActivityCreate(Activity activity) {
    }

    default void onActivityResume(Activity activity) {
    }

    default void onActivityPause(Activity activity) {
    }

    default void onActivityDestroy(Activity activity) {
    }

}
