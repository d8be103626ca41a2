package platform.ui.base;

import android.app.Activity;

/**
 * 启动阶段弹层 Activity 的基类（适龄提示等），主题由清单给出
 */
public class AdController extends Activity {
}
