// Stand-in for the phone maker's analytics SDK (com.xiaomi.analytics): an event to be tracked,
// holding the parameters it is handed.
package com.xiaomi.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class Action {
    final Map<String, Object> params = new LinkedHashMap<>();

    public Action addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, int value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, long value) {
        params.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + params;
    }
}
