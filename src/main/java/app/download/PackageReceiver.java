/*
 * Wraps one anonymous BroadcastReceiver that DownloadMonitor registers. On a matching action it
 * takes the package name from the intent's data URI and removes that key from the monitor's
 * listeners map.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import sdk.strings.EncodedStrings;

public class PackageReceiver {
    public static PackageReceiver instance;

    public BroadcastReceiver receiver;

    public PackageReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (null == intent) return;
                String action = intent.getAction();

                // Any other action is ignored, and a missing data URI or an empty scheme-specific
                // part also ends handling with no change.
                if (TextUtils.equals(EncodedStrings.decode(new byte[]{}, 213), action)) {
                    Uri data = intent.getData();
                    if (null == data) return;

                    String packageName = data.getSchemeSpecificPart();
                    if (TextUtils.isEmpty(packageName)) return;
                    DownloadMonitor.getInstance().listeners.remove(packageName);
                }
            }
        };
    }
}
