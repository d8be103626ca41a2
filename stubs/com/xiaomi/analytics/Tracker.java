// Stand-in for the phone maker's analytics SDK (com.xiaomi.analytics): a named tracker. Its
// service is not here: each tracked event is logged under the tag "XiaomiAnalytics", and the
// monitor URLs of an ad action are each requested (a GET), off the main thread.
package com.xiaomi.analytics;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Tracker {
    private static final ExecutorService MONITORS = Executors.newSingleThreadExecutor();
    final String name;

    Tracker(String name) {
        this.name = name;
    }

    public void track(String configKey, Action action) {
        track(configKey, action, LogEvent.IdType.TYPE_DEFAULT);
    }

    public void track(String configKey, Action action, LogEvent.IdType idType) {
        Log.i(Analytics.TAG, "track " + name + " " + configKey + " " + idType + " " + action);
        Object monitors = action.params.get("monitor");
        if (monitors instanceof List) {
            for (Object url : (List<?>) monitors) {
                MONITORS.execute(() -> request(String.valueOf(url)));
            }
        }
    }

    private static void request(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            Log.i(Analytics.TAG, "monitor " + url + " " + connection.getResponseCode());
            connection.disconnect();
        } catch (IOException | RuntimeException e) {
            Log.w(Analytics.TAG, "monitor " + url + " failed: " + e);
        }
    }
}
