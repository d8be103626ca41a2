package app.sdk.assets.common.task;

import app.landing.intent.BackgroundExecutor;

/**
 * Runs tasks on the shared background pool ({@link BackgroundExecutor#executor}).
 */
public final class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        BackgroundExecutor.executor.execute(task);
    }
}
