/*
 * Posts Utils.init to the main looper, so the utility library is set up on the main thread, some
 * time after init has returned.
 */
package support.tools;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

/**
 * 工具库初始化（磁盘缓存等工具类要用应用上下文）；它要在主线程上运行。
 */
public class Tools {
    public static void init(final Application app) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Utils.init(app);
            }
        });
    }
}
