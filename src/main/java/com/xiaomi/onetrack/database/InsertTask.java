/*
 * Writes each record of an event batch to the database on the thread that runs it. Any event that
 * is not an EventBatch, or has a null record list, is skipped without error.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.database.event.EventBatch;
import com.xiaomi.onetrack.database.event.EventRecord;

import java.util.List;

/**
 * 把事件里带的待访问地址逐条写入数据库
 */
public class InsertTask implements Runnable {
    public final EventDatabase database;
    public final Event event;

    public InsertTask(EventDatabase database, Event event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        if (!(event instanceof EventBatch)) {
            return;
        }
        List<EventRecord> records = ((EventBatch) event).getRecords();
        if (records == null) {
            return;
        }
        // Records go in one at a time in list order; nothing here catches an exception, so one
        // failure stops the rest.
        for (EventRecord record : records) {
            EventDatabase.insertRecord(database, record);
        }
    }
}
