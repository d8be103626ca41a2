// Stand-in for the phone maker's analytics SDK (com.xiaomi.analytics): an ad event, with the
// monitor URLs it is handed.
package com.xiaomi.analytics;

import java.util.List;

public class AdAction extends Action {
    final String category;
    final String event;

    AdAction(String category, String event) {
        this.category = category;
        this.event = event;
    }

    public AdAction addAdMonitor(List<String> monitorUrls) {
        params.put("monitor", monitorUrls);
        return this;
    }

    @Override
    public String toString() {
        return "AdAction(" + category + "," + event + ")" + params;
    }
}
