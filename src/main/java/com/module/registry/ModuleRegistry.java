/*
 * Maps the ConfigListener class to a SparseArray holding one AppServiceImpl at key 0. The map is
 * built once during static initialization, and getInstances returns that same static map, so any
 * change a caller makes is seen by every later caller.
 */
package com.module.registry;

import android.util.SparseArray;

import app.service.AppServiceImpl;
import app.locator.ComponentMap;
import app.listener.ConfigListener;

import java.util.HashMap;

public final class ModuleRegistry implements ComponentMap {

  public static final HashMap<Class, SparseArray<Object>> registry;

  static {
    registry = new HashMap<>();
    SparseArray<Object> registry0 = new SparseArray<>();
    registry.put(ConfigListener.class, registry0);
    registry0.put(0, new AppServiceImpl());
  }

  @Override
  public HashMap<Class, SparseArray<Object>> getInstances() {
    return registry;
  }
}
