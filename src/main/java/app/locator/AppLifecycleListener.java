/*
 * Builds a single lookup table from interface class to registered implementations when the class
 * loads, by merging the maps of a fixed list of ComponentMap registries. find then returns the
 * implementation in slot 0 after a type check.
 */
package app.locator;

import android.util.Log;
import android.util.SparseArray;

import java.util.HashMap;

/**
 * 服务注册中心：合并 @ServiceImpl 生成的各 ComponentMap 注册表，按接口查找实现。
 */
public final class AppLifecycleListener {
    private static final String TAG = "ServiceHub";

    public static final AppLifecycleListener instance = new AppLifecycleListener();

    private final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    private AppLifecycleListener() {
        ComponentMap[] registries = {
                new com.app.registry.ServiceRegistry(),
                new com.app.registry.EventTrackerRegistry(),
                new com.obvara.ModuleRegistry(),
                new com.module.registry.ModuleRegistry(),
                new com.welnofen.ComponentRegistry(),
                new com.seltalor.ComponentRegistry(),
                new com.tellefen.ConfigRegistry(),
        };
        // putAll means a later registry replaces an earlier registry's whole SparseArray for the
        // same class, rather than merging their slots.
        for (ComponentMap registry : registries) {
            services.putAll(registry.getInstances());
        }
    }

    /** 返回注册在 index 0 的实现；未注册或类型不符时返回 null */
    public <T> T find(Class<T> cls) {
        SparseArray<Object> impls = services.get(cls);
        Object impl = impls == null ? null : impls.get(0);
        // The isInstance check turns a mismatched registration into a warning and a null result,
        // instead of a ClassCastException from cast.
        if (impl != null && !cls.isInstance(impl)) {
            Log.w(TAG, impl.getClass().getName() + " is registered for " + cls.getName() + " but does not implement it");
            return null;
        }
        // Casting a null impl simply returns null.
        return cls.cast(impl);
    }
}
