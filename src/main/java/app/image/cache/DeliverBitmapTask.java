/*
 * A Runnable posted to the main handler by LoadTask; it passes the key and the decoded bitmap to
 * the task's callback, and prints anything that callback throws instead of passing it on.
 */
package app.image.cache;

import android.graphics.Bitmap;

public class DeliverBitmapTask implements Runnable {
    public final LoadTask task;
    public final Bitmap bitmap;

    public DeliverBitmapTask(LoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            task.callback.onSuccess(task.key, this.bitmap);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
