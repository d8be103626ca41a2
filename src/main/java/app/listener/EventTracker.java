/*
 * Records keyed events with string-map parameters, and adds prepare and its own create, resume and
 * pause hooks beside the inherited defaults.
 */
package app.listener;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public interface EventTracker extends AppLifecycleListener {

    void event(Context context, String key, HashMap<String, String> map);

    void prepare();

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

}
