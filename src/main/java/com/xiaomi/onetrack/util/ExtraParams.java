/*
 * Copies caller parameters at construction and builds a JSON object from them on demand.
 */
package com.xiaomi.onetrack.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 随事件上报的附加参数
 */
public class ExtraParams {
    private final Map<String, Object> params;

    public ExtraParams(Map<String, Object> params) {
        // Copied, so later changes to the caller's map do not reach the event; null becomes an
        // empty map.
        this.params = params != null ? new HashMap<>(params) : new HashMap<String, Object>();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                // An entry JSONObject rejects, such as a NaN value or a null key, is logged and
                // skipped while the other entries still go in.
                json.put(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                Logger.warn("ExtraParams", "skip " + entry.getKey() + ": " + e);
            }
        }
        return json;
    }
}
