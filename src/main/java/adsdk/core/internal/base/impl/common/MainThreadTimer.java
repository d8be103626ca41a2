/*
 * All ticks run on the main looper, and only one schedule is live at a time because startTimer
 * cancels the previous one.
 */
package adsdk.core.internal.base.impl.common;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程上的周期计时器（开屏倒计时用）：delay 后开始，每 period 毫秒执行一次，直到 stopTimer。
 */
public class MainThreadTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    public void startTimer(long delay, final long period, final Runnable task) {
        stopTimer();
        tick = new Runnable() {
            @Override
            public void run() {
                // The task runs before the next post, so the period is counted from the end of
                // each run.
                task.run();
                // removeCallbacks cannot reach a runnable that is already running. This identity
                // check keeps a stopped or replaced runnable, including one stopped from inside
                // task, from posting itself again.
                if (tick == this) {
                    handler.postDelayed(this, period);
                }
            }
        };
        handler.postDelayed(tick, delay);
    }

    public void stopTimer() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
