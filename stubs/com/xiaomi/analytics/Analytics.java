// Stand-in for the phone maker's analytics SDK (com.xiaomi.analytics): the entry that hands out
// trackers by name. Its service is not here; calls are logged under the tag "XiaomiAnalytics".
package com.xiaomi.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    static final String TAG = "XiaomiAnalytics";
    private static Analytics instance;
    private final Map<String, Tracker> trackers = new HashMap<>();

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void setDebugOn(boolean on) {
        Log.i(TAG, "setDebugOn " + on);
    }

    public synchronized Tracker getTracker(String name) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new Tracker(name);
            trackers.put(name, tracker);
        }
        return tracker;
    }
}
