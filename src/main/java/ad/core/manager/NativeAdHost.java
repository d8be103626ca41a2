/*
 * Host handed to native ad dispatch, exposing its activity and click handling.
 */
package ad.core.manager;

import android.app.Activity;
import android.view.View;

public interface NativeAdHost {
    Activity getActivity();

    void handleClick(View view, String str);
}
