/*
 * Runnable that hands one tag and content pair to LocalLogStore.saveRecord off the caller's
 * thread.
 */
package com.xiaomi.onetrack.retry;

public class RecordSaveTask implements Runnable {
    public final String tag;
    public final String content;

    public RecordSaveTask(String tag, String content) {
        this.tag = tag;
        this.content = content;
    }

    @Override
    public void run() {
        LocalLogStore.saveRecord(tag, content);
    }
}
