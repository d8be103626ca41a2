/*
 * Looks up a FrameLayout by tag in the decor view of the Activity that HostState reports as in
 * front.
 */
package app.core.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import app.core.HostState;

/**
 * 在当前 Activity 中按标签查找容器。
 */
public class ViewRegistry {
    private static final ViewRegistry instance = new ViewRegistry();

    public static ViewRegistry getInstance() {
        return instance;
    }

    public FrameLayout findContainer(String tag) {
        Activity activity = HostState.getManager().getAdActivity();
        // Null while no Activity is resumed, because HostState clears adActivity on pause; the
        // last Activity is not used as a fallback.
        if (activity == null) {
            return null;
        }
        View view = activity.getWindow().getDecorView().findViewWithTag(tag);
        // A match that is not a FrameLayout also yields null.
        return view instanceof FrameLayout ? (FrameLayout) view : null;
    }
}
