/*
 * Holds one process-wide map from an interface class to a SparseArray of implementations keyed by
 * index. The static block fills it when the class loads, and getInstances returns that same
 * mutable map.
 */
package com.app.registry;

import android.util.SparseArray;

import app.locator.ComponentMap;
import app.listener.ActivityLifecycle;
import app.analytics.ActivityLifecycleImpl;

import java.util.HashMap;

public final class ServiceRegistry implements ComponentMap {
    public static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    // Registers the ActivityLifecycle implementation at index 0.
    static {
        SparseArray singleton = new SparseArray();
        singleton.put(0, new ActivityLifecycleImpl());
        registry.put(ActivityLifecycle.class, singleton);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return registry;
    }
}
