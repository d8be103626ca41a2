/*
 * Walks up from a view through its parent views to find the Activity that hosts it. It also treats
 * a null, finishing or destroyed Activity as not usable.
 */
package app.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

public class ActivityUtils {
    public static Activity getActivity(View view) {
        while (view != null) {
            Context context = view.getContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
            ViewParent parent = view.getParent();
            // A parent that is not a View ends the walk, so null comes back when no context along
            // the chain is an Activity.
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    public static boolean isActivityDead(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }
}
