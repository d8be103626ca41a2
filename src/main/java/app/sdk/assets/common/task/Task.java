package app.sdk.assets.common.task;

import app.ads.interstitial.Logger;

/**
 * A Runnable whose work is in {@link #execute()}; a failure is logged under the task's tag and name
 * instead of ending the thread. Subclasses may also override {@link #run()} directly.
 */
public abstract class Task implements Runnable {
    private final String tag;
    private final String name;

    public Task() {
        this("", "");
    }

    public Task(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    public void execute() throws Exception {
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            Logger.error(tag, name, e);
        }
    }
}
