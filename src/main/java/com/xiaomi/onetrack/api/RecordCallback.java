/*
 * Tag and content arrive as separate strings, the same pair RecordSaveTask passes to
 * LocalLogStore.
 */
package com.xiaomi.onetrack.api;

/**
 * 回调：把本地保存的日志记录（标签 + 内容）逐条交回给调用方。
 */
public interface RecordCallback {
    void onRecord(String tag, String content);
}
