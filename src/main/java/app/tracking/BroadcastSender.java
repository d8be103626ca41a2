/*
 * Announces a privacy or debug state change by sending one of two broadcast intents through the
 * application object, picking the intent action from the boolean flag.
 */
package app.tracking;

import android.content.Intent;

import app.ads.interstitial.AppContext;
import codec.strings.ByteStringDecoder;
import codec.strings.StringDecoder;

public class BroadcastSender {
    public static void sendPrivacyState(boolean secretOn){
        if (secretOn) {
            AppContext.getApplication().sendBroadcast(new Intent(StringDecoder.decode(new byte[]{},82)));
        } else {
            AppContext.getApplication().sendBroadcast(new Intent(ByteStringDecoder.decode(new byte[]{},208)));
        }
    }

    public static void sendDebugState(boolean secretOn){
        // Each state maps to its own fixed action, so receivers tell on from off by the action
        // alone.
        if (secretOn) {
            AppContext.getApplication().sendBroadcast(new Intent(StringDecoder.decode(new byte[]{},236)));
        } else {
            AppContext.getApplication().sendBroadcast(new Intent(ByteStringDecoder.decode(new byte[]{},113)));
        }
    }
}
