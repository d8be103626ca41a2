/*
 * A single-method callback that is handed a ConfigHolder when a result is ready.
 */
package app.service2;

/**
 * 渠道接口的结果回调
 */
public interface ConfigCallback {
    void onConfig(ConfigHolder config);
}
