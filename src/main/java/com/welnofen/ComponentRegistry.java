package com.welnofen;

import android.util.SparseArray;

import app.locator.ComponentMap;
import app.listener.PluginHost;
import app.network.api.ServiceBridge;

import java.util.HashMap;

/**
 * 插件宿主注册
 */
public final class ComponentRegistry implements ComponentMap {
    public final static HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        final SparseArray<Object> stubs = new SparseArray<>();
        stubs.put(0, new ServiceBridge());
        registry.put(PluginHost.class, stubs);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return registry;
    }
}
