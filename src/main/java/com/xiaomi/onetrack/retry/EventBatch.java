/*
 * Page of events ready for upload. The fields are final, but the array and list are stored as
 * given, not copied, so later changes by their builder show here.
 */
package com.xiaomi.onetrack.retry;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 一页待上传的事件：事件 JSON、对应的行 ID，以及是否为本优先级的最后一页
 */
public class EventBatch {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean isLast;

    public EventBatch(JSONArray events, int count, ArrayList<Long> ids, boolean isLast) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.isLast = isLast;
    }
}
