/*
 * Static registry mapping the EventTracker interface to a SparseArray whose index 0 holds one
 * UmengBridge, created once at class initialization. getInstances returns that same shared,
 * mutable map on every call.
 */
package com.app.registry;

import android.util.SparseArray;

import app.analytics2.UmengBridge;
import app.locator.ComponentMap;
import app.listener.EventTracker;

import java.util.HashMap;

// Registers the @ServiceImpl EventTracker implementation at index 0 (its generated registry was missing).
public final class EventTrackerRegistry implements ComponentMap {
    public static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        SparseArray<Object> singleton = new SparseArray<>();
        singleton.put(0, new UmengBridge());
        registry.put(EventTracker.class, singleton);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return registry;
    }
}
