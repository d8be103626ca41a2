/*
 * Keeps config, timing and identity values in one private SharedPreferences file, reached through
 * AppContext's Context on every call, so AppContext.init must run before any method here. Absent
 * strings read as empty and absent longs as 0. Writes use apply, which returns before the disk
 * write, except for the install identifier, which uses commit.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.context.AppContext;

import java.util.UUID;

/**
 * SharedPreferences 封装
 */
public class PrefUtils {
    private static final String PREF_NAME = "onetrack_prefs";
    private static final String KEY_CONFIG_JSON = "config_json";
    private static final String KEY_CONFIG_VERSION = "config_version";
    private static final String KEY_NEXT_UPDATE = "config_next_update";
    private static final String KEY_ENCRYPTED_CONFIG = "encrypted_config";
    private static final String KEY_CONFIG_UPDATE_TIME = "encrypted_config_time";
    private static final String KEY_LAST_EVENT_TIME = "last_event_time";
    private static final String KEY_DEVICE_IDENTIFIER = "device_identifier";
    private static final String KEY_EXT1 = "ext1";
    private static final String KEY_EXT2 = "ext2";

    private static SharedPreferences prefs() {
        // Looked up on every call rather than cached; before init the null Context throws a
        // NullPointerException here.
        return AppContext.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        // Absent keys read as "", so a missing value cannot be told apart from an empty one.
        return prefs().getString(key, "");
    }

    private static void putString(String key, String value) {
        // apply queues the disk write, but the new value is visible to readers in this process at
        // once.
        prefs().edit().putString(key, value).apply();
    }

    private static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getConfigJson() {
        return getString(KEY_CONFIG_JSON);
    }

    public static void setConfigJson(String value) {
        putString(KEY_CONFIG_JSON, value);
    }

    public static void setConfigVersion(String value) {
        putString(KEY_CONFIG_VERSION, value);
    }

    public static long getNextUpdateTime() {
        // 0 when never set, which is earlier than any current time in milliseconds.
        return prefs().getLong(KEY_NEXT_UPDATE, 0L);
    }

    public static void setNextUpdateTime(long time) {
        putLong(KEY_NEXT_UPDATE, time);
    }

    public static String getEncryptedConfig() {
        return getString(KEY_ENCRYPTED_CONFIG);
    }

    public static void setEncryptedConfig(String value) {
        putString(KEY_ENCRYPTED_CONFIG, value);
    }

    public static void setConfigUpdateTime(long time) {
        putLong(KEY_CONFIG_UPDATE_TIME, time);
    }

    public static void setLastEventTime(long time) {
        putLong(KEY_LAST_EVENT_TIME, time);
    }

    /**
     * 本机安装的标识：首次读取时生成并保存
     */
    public static synchronized String getDeviceIdentifier() {
        // synchronized so that two first calls cannot each create and save a different UUID.
        String id = getString(KEY_DEVICE_IDENTIFIER);
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the identifier is on disk before it is returned, for
            // example to Codec.getKey, whose key must stay the same across restarts.
            prefs().edit().putString(KEY_DEVICE_IDENTIFIER, id).commit();
        }
        return id;
    }

    public static String getExt1Value() {
        return getString(KEY_EXT1);
    }

    public static String getExt2Value() {
        return getString(KEY_EXT2);
    }
}
