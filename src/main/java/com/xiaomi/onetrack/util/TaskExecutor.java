/*
 * Tasks share one worker thread, so they never run at the same time.
 */
package com.xiaomi.onetrack.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务执行器（单线程，按提交顺序执行）
 */
public class TaskExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        try {
            // A rejected or failing submission is logged and dropped, never thrown back to the
            // caller.
            executor.execute(runnable);
        } catch (Throwable t) {
            Logger.error("TaskExecutor", "execute failed: " + t);
        }
    }
}
