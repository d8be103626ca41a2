package com.obvara;

import android.util.SparseArray;

import app.locator.ComponentMap;
import app.listener.AppStartListener;
import app.init.InitServiceImpl;

import java.util.HashMap;

/**
 * 模块注册表 — 实现 ComponentMap 接口
 *
 * 按接口类型注册服务实例。
 */
public final class ModuleRegistry implements ComponentMap {

    public static final HashMap<Class, SparseArray<Object>> classRegistry =
            new HashMap<>();

    static {
        // 初始化服务注册表，面向 AppStartListener 接口
        SparseArray<Object> serviceArray = new SparseArray<>();
        serviceArray.put(0, new InitServiceImpl());
        classRegistry.put(AppStartListener.class, serviceArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return classRegistry;
    }
}
