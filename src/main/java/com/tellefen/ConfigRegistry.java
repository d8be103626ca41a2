/*
 * Maps the SimpleMarker class to a SparseArray holding one DefaultService at key 0. It is filled
 * once during class initialization, and getInstances hands out the shared static map itself, so a
 * caller's edits affect all other callers.
 */
package com.tellefen;

import android.util.SparseArray;

import app.service3.DefaultService;
import app.locator.ComponentMap;
import app.listener.SimpleMarker;

import java.util.HashMap;

public final class ConfigRegistry implements ComponentMap {

  public static final HashMap<Class, SparseArray<Object>> registry;

  static {
    registry = new HashMap<>();
    SparseArray<Object> registry0 = new SparseArray<>();
    registry.put(SimpleMarker.class, registry0);
    registry0.put(0, new DefaultService());
  }

  @Override
  public HashMap<Class, SparseArray<Object>> getInstances() {
    return registry;
  }
}
