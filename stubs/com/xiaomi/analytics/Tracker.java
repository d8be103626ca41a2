// Stand-in for the phone maker's analytics SDK (com.xiaomi.analytics): a named tracker. Its
// service is not here: each tracked event is logged under the tag "XiaomiAnalytics".
package com.xiaomi.analytics;

import android.util.Log;

public class Tracker {
    final String name;

    Tracker(String name) {
        this.name = name;
    }

    public void track(String configKey, Action action) {
        track(configKey, action, LogEvent.IdType.TYPE_DEFAULT);
    }

    public void track(String configKey, Action action, LogEvent.IdType idType) {
        Log.i(Analytics.TAG, "track " + name + " " + configKey + " " + idType + " " + action);
    }
}
