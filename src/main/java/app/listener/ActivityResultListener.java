/*
 * Lifecycle listener that must also handle activity results with their request and result codes.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;

public interface ActivityResultListener extends AppLifecycleListener {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

}
