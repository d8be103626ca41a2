package com.seltalor;

import android.util.SparseArray;

import app.config.xml.LifecycleBridge;
import app.locator.ComponentMap;
import app.listener.IntentListener;

import java.util.HashMap;

public final class ComponentRegistry implements ComponentMap {

    public static final HashMap<Class, SparseArray<Object>> componentMap = new HashMap<>();

    static {
        SparseArray<Object> instances = new SparseArray<>();
        instances.put(0, new LifecycleBridge());
        componentMap.put(IntentListener.class, instances);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return componentMap;
    }
}
