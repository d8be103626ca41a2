/*
 * Lazy singleton whose consent state lives in PrefsStore under one key, so it survives restarts
 * and is the same for every caller.
 */
package sdk.session;

import android.content.Context;

import app.assets.util.PrefsStore;

/**
 * 隐私协议/适龄提示的同意会话：记录用户是否已同意，并把结果交给等待中的启动流程（manager）
 */
public class SessionController {
    private static final String KEY_AGREED = "privacy_agreed";
    private static SessionController instance;
    // 等待同意结果的一方：shutdown = 已同意、继续启动；close = 不同意、退出
    public Manager manager;

    public static synchronized SessionController get(Context context) {
        if (instance == null) {
            instance = new SessionController();
        }
        return instance;
    }

    public boolean isAgreed() {
        // An absent key reads as false, so a fresh install and withdrawn consent look the same.
        return PrefsStore.getBoolean(KEY_AGREED, false);
    }

    // 同意：记录下来，本会话结束
    public void clear() {
        PrefsStore.putBoolean(KEY_AGREED, true);
    }

    // 不同意：撤销记录
    public void release() {
        // Removes the key rather than storing false; isAgreed treats both as not agreed.
        PrefsStore.remove(KEY_AGREED);
    }

    public interface Manager {
        void shutdown();

        void close();
    }
}
