/*
 * Schedules the first upload round once per handler, however many of these tasks run.
 */
package com.xiaomi.onetrack.retry;

/**
 * 首次启动时为每个优先级安排一次上传（只执行一次）
 */
public class RetryStartTask implements Runnable {
    public final RetryHandler handler;

    public RetryStartTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // compareAndSet lets only the first run through, even when several tasks run at the same
        // time.
        if (RetryHandler.getStarted(handler).compareAndSet(false, true)) {
            // Priorities 0, 1 and 2, three in all, each get one scheduled message.
            for (int priority = 0; priority <= 2; priority++) {
                handler.scheduleMessage(priority, false);
            }
        }
    }
}
