/*
 * Carries one download task's state change from whoever posts it on the EventBus to the listener
 * registered for that task id in TaskManager. Each constructor sets taskId and status, and some
 * also set progress or message.
 */
package app.download.task;

public class TaskEvent {
    public long taskId;
    public int status;
    public int progress;
    public String message;

    public TaskEvent(long taskId, int status, int progress, int defaultValue) {
        this.taskId = taskId;
        this.status = status;
        this.progress = progress;
    }

    public TaskEvent(long taskId, int status, int progress, String name) {
        this.taskId = taskId;
        this.status = status;
    }

    /**
     * Only this constructor sets message, so events built any other way return null from
     * getMessage.
     */
    public TaskEvent(long taskId, int status, String message) {
        this.taskId = taskId;
        this.status = status;
        this.message = message;
    }

    public TaskEvent(long taskId, int status, int progress, long downloadedKB) {
        this.taskId = taskId;
        this.status = status;
        this.progress = progress;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getProgress() {
        return progress;
    }
}
