/*
 * Opens an ad target by turning a URI string, a package name or both into an activity intent and
 * starting it. launch builds the intent. launchIntent first tries a copy pinned to a package
 * chosen by IntentResolver, then tries the intent as given. startActivitySafely turns any start
 * failure into false, so callers only ever receive a boolean.
 */
package app.ad.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.ads.interstitial.Logger;
import app.device.DeviceInfo;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

import java.net.URISyntaxException;

public class DefaultIntentLauncher implements IntentLauncher {

    @Override
    public boolean launch(Context context, String intentType, String packageName) {
        Intent intent = null;
        if (!TextUtils.isEmpty(intentType)) {
            try {
                // A parsed intent is made browsable and loses its component, its selector and its
                // URI-grant flags, so the string can reach only activities that accept browsable
                // links and cannot pass on URI access.
                intent = Intent.parseUri(intentType, 0);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            } catch (URISyntaxException e) {
                // On a malformed URI the error is logged and intent stays null, which leaves the
                // package name as the only way to launch.
                Logger.error(StringDecoder.decode(new byte[]{}, 32), ByteStringDecoder.decode(new byte[]{}, 75), e);
            }
        }

        // An installed package supplies its launch intent when no URI parsed, or restricts the
        // parsed intent to itself; a package that is not installed is ignored.
        if (!TextUtils.isEmpty(packageName) && DeviceInfo.isAppInstalled(context, packageName)) {
            if (intent == null) {
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            } else {
                intent.setPackage(packageName);
            }
        }
        if (intent != null) {
            // NEW_TASK lets the start succeed when context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return launchIntent(context, intent);
        }else {
            return false;
        }
    }

    public boolean launchIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            Logger.verbose(ByteStringDecoder.decode(new byte[]{}, 228), ByteStringDecoder.decode(new byte[]{}, 116));
            return false;
        }
        boolean flag = false;

        // Try an explicit copy first, then fall back to the original intent
        if (TextUtils.isEmpty(intent.getPackage())) {
            Intent intent2 = new Intent(intent);
            IntentResolver.setExplicitPackage(intent2, context);
            flag = startActivitySafely(intent2, context);
        }

        if (!flag) {
            flag = startActivitySafely(intent, context);
        }

        return flag;
    }

    public final boolean startActivitySafely(Intent intent, Context context) {
        boolean flag = true;
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            // Any exception, such as no matching activity, is reported as false instead of being
            // thrown.
            flag = false;
        }

        return flag;
    }
}
