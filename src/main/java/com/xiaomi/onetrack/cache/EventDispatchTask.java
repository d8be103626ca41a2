/*
 * Reads an array of entries from an events JSON object and, for each named entry whose remote
 * number is above the locally cached one while ConfigFetcher reports a refresh is due, posts a
 * delayed message to ConfigFetcher's handler. A per-name Boolean in ConfigFetcher's cache marks a
 * fetch as pending: this task sets it to true, and ClearFlagTask sets it back to false.
 */
package com.xiaomi.onetrack.cache;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import protect.strings.runtime.text.decode.ByteStringDecoder;
import protect.strings.runtime.text.decode.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventDispatchTask implements Runnable {
    public final JSONObject events;

    public EventDispatchTask(JSONObject events) {
        this.events = events;
    }

    @Override // java.lang.Runnable
    public void run() {
        Logger.debug(StringDecoder.decode(new byte[0], 42), ByteStringDecoder.decode(new byte[0], 226));
        JSONArray array = this.events.optJSONArray(StringDecoder.decode(new byte[0], 71));
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject optJSONObject = array.optJSONObject(i);
                // A non-object element yields an empty name, which the isEmpty check below skips.
                String optString = optJSONObject == null ? "" : optJSONObject.optString(StringDecoder.decode(new byte[0], 131));
                Logger.debug(ByteStringDecoder.decode(new byte[0], 156), ByteStringDecoder.decode(new byte[0], 47) + optString);
                if (!TextUtils.isEmpty(optString)) {
                    int optInt = optJSONObject == null ? 0 : optJSONObject.optInt(ByteStringDecoder.decode(new byte[0], 104));
                    int cachedInt = ConfigManager.getInstance().getCachedInt(optString);
                    boolean needsRefresh = ConfigFetcher.needsRefresh(optString);
                    // True only when a message for this name was posted and not yet cleared; a
                    // duplicate name later in the same array is also skipped, because the flag is
                    // set inside this loop.
                    boolean alreadyScheduled = ConfigFetcher.getCache().containsKey(optString) && ConfigFetcher.getCache().get(optString).booleanValue();
                    Logger.debug(ByteStringDecoder.decode(new byte[0], 209), ByteStringDecoder.decode(new byte[0], 219) + cachedInt + ByteStringDecoder.decode(new byte[0], 154) + optInt + StringDecoder.decode(new byte[0], 208) + needsRefresh + ByteStringDecoder.decode(new byte[0], 90) + alreadyScheduled);
                    // Example: remote 5, cached 3, refresh due and no pending flag schedules a
                    // fetch; remote 3 with cached 3, or remote 0 from an absent field, is skipped.
                    // A random draw of 0.5 gives a 900,000 ms delay.
                    if (optInt > 0 && optInt > cachedInt && needsRefresh && !alreadyScheduled) {
                        // random delay of up to 30 minutes
                        long random = (long) (Math.random() * 1.8E06);
                        Message obtain = Message.obtain();
                        obtain.what = 0;
                        obtain.obj = optString;
                        Logger.debug(ByteStringDecoder.decode(new byte[0], 227), StringDecoder.decode(new byte[0], 112) + random + ByteStringDecoder.decode(new byte[0], 255));
                        ConfigFetcher.getHandler().sendMessageDelayed(obtain, random);
                        ConfigFetcher.getCache().put(optString, Boolean.TRUE);
                    }
                }
            }
        }
    }
}
