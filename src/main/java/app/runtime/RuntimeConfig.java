/*
 * A single eagerly created instance whose isEnabled returns true unconditionally.
 */
package app.runtime;

/**
 * 运行时开关：未成年人支付限额是否生效。限额必须生效，没有任何配置可以关闭它。
 */
public class RuntimeConfig {
    private static final RuntimeConfig instance = new RuntimeConfig();

    public static RuntimeConfig getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return true;
    }
}
