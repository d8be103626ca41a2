package app.ui.base;

import android.app.Activity;

/**
 * 弹窗类页面的基类（ExitDialog、AuthConfirmDialog）
 */
public class BaseActivity extends Activity {
}
