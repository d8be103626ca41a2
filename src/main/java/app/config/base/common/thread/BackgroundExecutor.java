/*
 * Eager singleton over one worker thread: tasks run one at a time in submission order. The
 * executor is never shut down, so its thread lasts as long as the process. An exception in one
 * task does not stop later tasks.
 */
package app.config.base.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台单线程执行器。
 */
public class BackgroundExecutor {
    private static final BackgroundExecutor instance = new BackgroundExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static BackgroundExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
