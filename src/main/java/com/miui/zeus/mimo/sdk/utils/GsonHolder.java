/*
 * Lazily creates and hands out one shared Gson instance.
 */
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

/**
 * 全局共用的 Gson 实例（解析广告 JSON、写出监测参数）。
 */
public final class GsonHolder {
    private static volatile Gson gson;

    private GsonHolder() {
    }

    public static Gson b() {
        // Double-checked locking. The volatile field makes the instance built under the lock
        // visible to threads that skip the lock.
        if (gson == null) {
            synchronized (GsonHolder.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
        return gson;
    }
}
