/*
 * Keeps its own copy of the given map; null gives an empty config.
 */
package sdk.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 已保存的远程配置（键值对）
 */
public class AdConfig {
    public final Map<String, Object> values = new HashMap<>();

    public AdConfig(Map<String, Object> values) {
        if (values != null) {
            this.values.putAll(values);
        }
    }
}
