/*
 * A singleton that registers itself with HostState on the first getInstance, so initialize only
 * forces that registration. The front Activity is read from HostState on each call rather than
 * stored. Popups register a DismissListener, which is held weakly. When HostState reports
 * STATE_DESTROYED, every live listener is told with true, and cleared references are dropped.
 */
package ad.sdk.core.internal.impl.lifecycle;

import android.app.Activity;

import app.core.HostState;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Activity in front, as the host environment ({@link HostState}) keeps it, and the popups to
 * close when an Activity is destroyed.
 */
public final class ActivityTracker implements HostState.StateCallback {
    private static ActivityTracker instance;

    private final CopyOnWriteArrayList<WeakReference<DismissListener>> listeners = new CopyOnWriteArrayList<>();

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
            HostState.getManager().addStateListener(instance);
        }
        return instance;
    }

    public static void initialize() {
        getInstance();
    }

    private ActivityTracker() {
    }

    public Activity getTopActivity() {
        return HostState.getManager().getAdActivity();
    }

    public void register(DismissListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    @Override
    public void onStateChanged(int event) {
        if (event != HostState.STATE_DESTROYED) {
            return;
        }
        // CopyOnWriteArrayList iterates over a snapshot, so removing cleared references during the
        // loop is allowed. Live listeners stay registered after being told.
        Iterator<WeakReference<DismissListener>> it = listeners.iterator();
        while (it.hasNext()) {
            WeakReference<DismissListener> ref = it.next();
            DismissListener listener = ref.get();
            if (listener == null) {
                listeners.remove(ref);
            } else {
                listener.onDismissRequested(true);
            }
        }
    }
}
