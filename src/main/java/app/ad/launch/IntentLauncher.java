/*
 * Contract for starting an ad target from a URI string and a package name, reporting whether a
 * start succeeded.
 */
package app.ad.launch;

import android.content.Context;

public interface IntentLauncher {
    boolean launch(Context context, String url, String packageName);
}
