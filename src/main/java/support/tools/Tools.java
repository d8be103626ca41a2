package support.tools;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * 工具库初始化（磁盘缓存等工具类要用应用上下文）。
 */
public class Tools {
    public static void init(Application app) {
        Utils.init(app);
    }
}
