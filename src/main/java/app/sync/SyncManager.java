/*
 * A BaseManager subclass obtained through the shared per-class registry. start and dispatch only
 * write debug log lines; dispatch prints the event name followed by the params map's toString.
 */
package app.sync;

import app.assets.util.AppLog;
import app.manager.BaseManager;

import java.util.HashMap;

/**
 * 关键行为事件同步：LifecycleDispatcher 在初始化时启动它，并把关键行为事件交给它。
 * 接收这些事件的服务器在代码里看不到，所以这里只把事件记到日志里。
 */
public class SyncManager extends BaseManager {
    private static final String TAG = "SyncManager";

    public static SyncManager getInstance() {
        return (SyncManager) getInstance(SyncManager.class);
    }

    public void start() {
        AppLog.debugMessage(TAG, "start");
    }

    public void dispatch(String event, HashMap<String, String> params) {
        AppLog.debugMessage(TAG, event + " " + params);
    }
}
