/*
 * Process-wide singleton holding the config and upload URLs as volatile strings that stay empty
 * until update copies them from a server JSON object. The two fields change one after the other,
 * so a reader during update may see a new config URL with the old upload URL.
 */
package com.xiaomi.onetrack.util;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 服务器地址：配置地址与上传地址。内置地址未随本代码给出（为空），
 * 服务器下发的配置（update）可以改写它们。
 */
public class ConfigStore {
    public static final String KEY_CONFIG_URL = "config_url";
    public static final String KEY_UPLOAD_URL = "upload_url";

    private static final ConfigStore INSTANCE = new ConfigStore();

    private volatile String configUrl = "";
    private volatile String uploadUrl = "";

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    /**
     * @return 事件上传地址
     */
    public String getValue() {
        return uploadUrl;
    }

    public void update(JSONObject json) {
        if (json == null) {
            return;
        }
        // optString returns "" for a missing key, so an absent or empty value leaves the current
        // URL unchanged.
        String config = json.optString(KEY_CONFIG_URL);
        String upload = json.optString(KEY_UPLOAD_URL);
        if (!TextUtils.isEmpty(config)) {
            configUrl = config;
        }
        if (!TextUtils.isEmpty(upload)) {
            uploadUrl = upload;
        }
        Logger.debug("ConfigStore", "urls: " + configUrl + " " + uploadUrl);
    }
}
