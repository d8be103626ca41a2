/*
 * Replays today's locally stored records to a RecordCallback, with one onRecord call per record,
 * then deletes all local log files. Failures are logged. The pending flag is cleared after the
 * try, whether or not it failed, so a later dispatchPendingRecords call can run again.
 */
package com.xiaomi.onetrack.retry;

import obfuscation.strings.runtime.decode.impl.ByteStringDecoder;
import obfuscation.strings.runtime.decode.impl.StringDecoder;

import com.xiaomi.onetrack.api.RecordCallback;
import com.xiaomi.onetrack.util.Logger;

import java.util.List;

import org.json.JSONObject;

public final class PendingEventDispatcher implements Runnable {
    public final RecordCallback callback;

    public PendingEventDispatcher(RecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> logs = LocalLogStore.readRecords();
            if (logs != null && logs.size() > 0) {
                for (JSONObject jsonObject : logs) {
                    // optString yields an empty string when a key is absent, so a malformed record
                    // still reaches the callback.
                    String tag = jsonObject.optString(StringDecoder.decode(new byte[]{}, 34));
                    String content = jsonObject.optString(ByteStringDecoder.decode(new byte[]{}, 107));
                    this.callback.onRecord(tag, content);
                }
            }
            // Deletion also runs when there was nothing to read. If any onRecord call throws, the
            // deletion is skipped and the files remain.
            LocalLogStore.deleteLogFiles(true);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 255),
                    ByteStringDecoder.decode(new byte[]{}, 128) + e.toString());
        }
        LocalLogStore.setCallbackPending(false);
    }
}
