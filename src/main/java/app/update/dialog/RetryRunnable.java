/*
 * Schedules the update dialog again by passing the task's helper, activity, download and
 * showDialog to UpdateDialogHelper.scheduleShow.
 */
package app.update.dialog;

public class RetryRunnable implements Runnable {

    public final PromptDialogTask promptTask;

    public RetryRunnable(PromptDialogTask promptTask){
        this.promptTask=promptTask;
    }

    @Override
    public void run() {
        UpdateDialogHelper.scheduleShow(promptTask.helper,promptTask.activity,promptTask.download,promptTask.showDialog);
    }
}
