package app.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * Base of the per-class singletons: {@link #getInstance(Class)} keeps one instance per subclass,
 * made with its no-arg constructor on first use. The application and activity hooks are empty here;
 * subclasses that need them override them.
 */
public abstract class BaseManager {
    private static final HashMap<Class<?>, BaseManager> instances = new HashMap<>();

    public static synchronized BaseManager getInstance(Class<?> cls) {
        BaseManager instance = instances.get(cls);
        if (instance == null) {
            try {
                Constructor<?> ctor = cls.getDeclaredConstructor();
                ctor.setAccessible(true);
                instance = (BaseManager) ctor.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + cls.getName(), e);
            }
            instances.put(cls, instance);
        }
        return instance;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
    }

    public void applicationOnCreate(Application app) {
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
    }

    public Application getApplication() {
        return null;
    }

    public boolean isEnabled() {
        return true;
    }

    public void addAd(String info) {
    }

    public void updateAdState(String adInfo, boolean displayed, int progress) {
    }

    public void reportAd(String info) {
    }
}
