/*
 * Single-method hook that CancelableTask invokes at most once, when its wait ends.
 */
package app.util;

/**
 * 定时任务完成时的回调。
 */
public interface Callback {
    void onFinished();
}
