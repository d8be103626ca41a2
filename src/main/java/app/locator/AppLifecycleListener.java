package app.locator;

import android.util.Log;
import android.util.SparseArray;

import java.util.HashMap;

/**
 * 服务注册中心：加载 @ServiceImpl 生成的各 ComponentMap 注册表，按接口查找实现。
 * 构建中没有的注册表（其实现类尚未编译进来）跳过，实现类加入构建后无需改动这里之外的启动代码。
 */
public final class AppLifecycleListener {
    private static final String TAG = "ServiceHub";

    private static final String[] REGISTRIES = {
            "com.app.registry.ServiceRegistry",
            "com.app.registry.EventTrackerRegistry",
            "com.obvara.ModuleRegistry",
            "com.module.registry.ModuleRegistry",
            "com.welnofen.ComponentRegistry",
            "com.seltalor.ComponentRegistry",
            "com.tellefen.ConfigRegistry",
    };

    public static final AppLifecycleListener instance = new AppLifecycleListener();

    private final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    private AppLifecycleListener() {
        for (String name : REGISTRIES) {
            try {
                ComponentMap registry = (ComponentMap) Class.forName(name).newInstance();
                services.putAll(registry.getInstances());
            } catch (Throwable e) {
                Log.w(TAG, "registry not loaded: " + name + " (" + e + ")");
            }
        }
    }

    /** 返回注册在 index 0 的实现；未注册或类型不符时返回 null */
    public <T> T find(Class<T> cls) {
        SparseArray<Object> impls = services.get(cls);
        Object impl = impls == null ? null : impls.get(0);
        if (impl != null && !cls.isInstance(impl)) {
            Log.w(TAG, impl.getClass().getName() + " is registered for " + cls.getName() + " but does not implement it");
            return null;
        }
        return cls.cast(impl);
    }
}
