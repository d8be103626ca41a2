/*
 * Reacts to a broadcast intent. For either of two recognised actions it logs, requests a dispatch
 * from the upload manager and then triggers the upload scheduler. Every other action is ignored.
 */
package com.xiaomi.onetrack.retry;

import android.content.Intent;

import com.xiaomi.onetrack.upload.UploadScheduler;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.decode.impl.ByteStringDecoder;
import obfuscation.strings.runtime.decode.impl.StringDecoder;

public class IntentActionTask implements Runnable {

    public final BroadcastHost receiver;

    public final Intent intent;

    public IntentActionTask(BroadcastHost receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        // The intent must carry an action: a null action makes the equals call throw, and run has
        // no catch.
        String action = intent.getAction();

        if (action.equals(ByteStringDecoder.decode(new byte[]{}, 24)) ||
                action.equals(StringDecoder.decode(new byte[]{}, 238))) {
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 15),
                    StringDecoder.decode(new byte[]{}, 25));
            // The priority is 0 when the action matches one further action string, and 2
            // otherwise.
            int priority = action.equals(StringDecoder.decode(new byte[]{}, 107)) ? 0 : 2;
            UploadManager.getInstance().dispatch(priority, false);

            UploadScheduler.getInstance().triggerUpload();
        }
    }
}
