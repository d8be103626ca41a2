/*
 * Only the first call logs a session-start timestamp; synchronized stops two concurrent callers
 * from both passing the check.
 */
package com.belvelor;

import app.assets.util.AppLog;

/**
 * 插件引导的会话初始化钩子（由统计插件管理器在 init 时调用），只执行一次
 */
public class Bootstrap {
    private static boolean inited = false;

    public static synchronized void init() {
        if (inited) {
            return;
        }
        inited = true;
        AppLog.debug("Bootstrap", "session start " + System.currentTimeMillis());
    }
}
