package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;

import app.assets.util.PrefsStore;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host environment: the Application, the Activity in front (adActivity, null while none is
 * resumed) and the last resumed one (lastActivity, kept after it is paused), and the init flags.
 * The app's start sets them: {@link #init(Application)} when the Application is created,
 * {@link #onActivityResumed}/{@link #onActivityPaused}/{@link #onActivityDestroyed} from its activity
 * callbacks, and {@link #setFinishedInit(boolean)} when its init after consent is done.
 */
public final class HostState {
    public static final int STATE_RESUMED = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_DESTROYED = 3;

    public interface StateCallback {
        void onStateChanged(int event);
    }

    private static final HostState manager = new HostState();

    public static HostState getManager() {
        return manager;
    }

    public static HostState getInstance() {
        return manager;
    }

    private Application application;
    private WeakReference<Activity> adActivity = new WeakReference<>(null);
    private WeakReference<Activity> lastActivity = new WeakReference<>(null);
    private volatile boolean initialized;
    private volatile boolean finishedInit;
    private final CopyOnWriteArrayList<StateCallback> stateListeners = new CopyOnWriteArrayList<>();

    private HostState() {
    }

    public void init(Application app) {
        application = app;
        initialized = true;
    }

    public void setFinishedInit(boolean finished) {
        finishedInit = finished;
    }

    public void onActivityResumed(Activity activity) {
        adActivity = new WeakReference<>(activity);
        lastActivity = new WeakReference<>(activity);
        notifyState(STATE_RESUMED);
    }

    public void onActivityPaused(Activity activity) {
        if (adActivity.get() == activity) {
            adActivity = new WeakReference<>(null);
        }
        notifyState(STATE_PAUSED);
    }

    public void onActivityDestroyed(Activity activity) {
        if (adActivity.get() == activity) {
            adActivity = new WeakReference<>(null);
        }
        if (lastActivity.get() == activity) {
            lastActivity = new WeakReference<>(null);
        }
        notifyState(STATE_DESTROYED);
    }

    private void notifyState(int event) {
        for (StateCallback listener : stateListeners) {
            listener.onStateChanged(event);
        }
    }

    public void addStateListener(StateCallback listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public Application getApplication() {
        return application;
    }

    public Activity getAdActivity() {
        return adActivity.get();
    }

    public Activity getLastActivity() {
        return lastActivity.get();
    }

    /** The Activity in front, else the last one, else the Application. */
    public Context getAdContext() {
        Activity activity = getAdActivity();
        if (activity == null) {
            activity = getLastActivity();
        }
        return activity != null ? activity : application;
    }

    /** The app's key-value store, once the Application is set. */
    public MMKV getAdConfig() {
        return initialized ? PrefsStore.getMMKV() : null;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isFinishedInit() {
        return finishedInit;
    }
}
