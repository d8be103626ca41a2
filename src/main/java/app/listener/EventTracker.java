package app.listener;

import android.content.Context;

import java.util.HashMap;

public interface EventTracker extends AppLifecycleListener {

    void track(Context context, String key, HashMap<String, String> map);

}
