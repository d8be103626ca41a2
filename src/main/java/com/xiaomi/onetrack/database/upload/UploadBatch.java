/*
 * Holder for one page of records read for upload, with a count and a flag marking the final page.
 */
package com.xiaomi.onetrack.database.upload;

import com.xiaomi.onetrack.database.event.EventRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 从数据库取出的一批待上传记录
 */
public class UploadBatch {
    /**
     * Kept apart from events.size(); nothing here checks that the two agree.
     */
    public final int count;
    public final List<EventRecord> events;
    public final boolean isFinal;

    public UploadBatch(int count, ArrayList<EventRecord> events, boolean isFinal) {
        this.count = count;
        this.events = events;
        this.isFinal = isFinal;
    }
}
