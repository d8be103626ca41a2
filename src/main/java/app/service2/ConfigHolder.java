/*
 * A mutable result holder: name is assigned directly, and setParams stores the given map itself
 * rather than a copy.
 */
package app.service2;

import java.util.HashMap;

/**
 * 登录 / 分享等渠道接口返回的结果：名称和参数表
 */
public class ConfigHolder {

    public String name;
    public HashMap<String, String> params;

    public String getName() {
        return name;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
