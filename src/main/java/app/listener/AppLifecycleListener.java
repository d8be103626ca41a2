package app.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface AppLifecycleListener {

    void onAppCreate(Application app, Context attachedContext);

    void onAppStarted();

    void onAttach(Context attachedAppContext);

    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onAppTerminated(Application app);

}
