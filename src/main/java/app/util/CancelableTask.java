/*
 * Runnable meant to be run repeatedly by a scheduled executor. Each run first checks forceStop,
 * and if it is set, cancels its own ScheduledFuture without interrupting. Otherwise it polls
 * HostState until an ad activity is non-null, then marks itself finished, cancels the future and
 * calls the callback. The future has to be handed in with setFuture after scheduling, or the
 * cancel calls do nothing.
 */
package app.util;

import java.util.concurrent.ScheduledFuture;

import app.core.HostState;

/**
 * 周期任务：被强制停止时取消；否则等到有前台 Activity，回调一次 onFinished 后取消。
 */
public class CancelableTask implements Runnable {
    private volatile boolean forceStop;
    private volatile ScheduledFuture<?> future;
    private Callback callback;
    private boolean finished;

    public void setForceStop(boolean forceStop) {
        this.forceStop = forceStop;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (forceStop) {
            cancel();
            return;
        }
        // finished blocks a second callback if the executor fires again before the cancel takes
        // effect; once set, later runs only re-check forceStop.
        if (!finished && HostState.getManager().getAdActivity() != null) {
            finished = true;
            cancel();
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    private void cancel() {
        if (future != null) {
            future.cancel(false);
        }
    }
}
