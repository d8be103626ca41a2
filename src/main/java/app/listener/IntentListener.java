/*
 * Lifecycle listener that must also initialize with a Context, handle activity results, and
 * receive new intents.
 */
package app.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface IntentListener extends AppLifecycleListener {

    void initialize(Context context);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

}
