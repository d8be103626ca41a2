/*
 * removeFromParent and its two aliases take a view out of its ViewGroup parent. They do nothing
 * for a null view or for a parent that is not a ViewGroup. isActive reports whether an activity is
 * neither finishing nor destroyed.
 */
package app.common.toast;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视图的小工具：从父视图上摘下，判断页面是否还在。
 */
public class ViewUtils {

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void detach(View view) {
        removeFromParent(view);
    }

    public static void detachFromParent(View view) {
        removeFromParent(view);
    }

    public static boolean isActive(Activity activity) {
        // isDestroyed is available from API 17.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
