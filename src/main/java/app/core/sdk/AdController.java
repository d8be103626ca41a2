package app.core.sdk;

import app.util.CancelableTask;

/**
 * 登录期间的轮询任务（与 CancelableTask 同一套：可强制停止、可取消）。
 */
public class AdController extends CancelableTask {
}
