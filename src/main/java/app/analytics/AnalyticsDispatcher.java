/*
 * Receives events forwarded by AnalyticsManager.trackEvent. dispatch accepts only one fixed event
 * name with a non-null map. For that event it raises per-event counters kept in PrefsStore, keyed
 * by a prefix plus the id taken from the map. It then calls the registered listener, but only when
 * the event appears in trackedEvents. The listener and the tracked list are both set through
 * setters that ignore null input.
 */
package app.analytics;

import android.text.TextUtils;

import app.assets.util.AppLog;
import app.assets.util.PrefsStore;
import app.security.strings.codec.decoder.SecondaryStringDecoder;
import app.security.strings.codec.decoder.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;

public class AnalyticsDispatcher {
    public static AnalyticsDispatcher instance;

    public AnalyticsManager.EventListener listener;

    public ArrayList<String> trackedEvents;

    /**
     * Created on the first call and reused on every call after that.
     */
    public static AnalyticsDispatcher getInstance() {
        if (instance == null)
            instance = new AnalyticsDispatcher();
        return instance;
    }

    public final void countEventOnce(HashMap<String, String> stringStringHashMap) {
        String log = SecondaryStringDecoder.decode(new byte[]{}, 104) + stringStringHashMap;
        AppLog.debugMessage(SecondaryStringDecoder.decode(new byte[]{}, 22), log);
        String eventId = stringStringHashMap.get(SecondaryStringDecoder.decode(new byte[]{}, 67));
        String countTag = stringStringHashMap.get(StringDecoder.decode(new byte[]{}, 240));
        // The second counter moves only when the map carries a non-empty count tag that differs
        // from one fixed value. A missing tag, or that value, leaves the stored count as it was.
        if (!TextUtils.isEmpty(countTag)) {
            if (!StringDecoder.decode(new byte[]{}, 36).equals(countTag)) {
                // Reads the stored count with a default of 0 and adds one, so the first counted
                // event stores 1 and a stored 2 becomes 3. A null id is concatenated as the text
                // "null", so all such events share one key.
                int count = PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 25) + eventId, 0) + 1;
                PrefsStore.putInt(SecondaryStringDecoder.decode(new byte[]{}, 150) + eventId, count);
            }

        }
    }

    public void dispatch(String event, HashMap<String, String> stringStringHashMap) {
        String log = StringDecoder.decode(new byte[]{}, 118) + event + SecondaryStringDecoder.decode(new byte[]{}, 16) + stringStringHashMap;
        AppLog.debugMessage(SecondaryStringDecoder.decode(new byte[]{}, 81), log);
        // Any other event name, or a null map, is only logged: nothing is counted and no callback
        // is made.
        if (SecondaryStringDecoder.decode(new byte[]{}, 15).equals(event) && stringStringHashMap != null) {
            // Both counters are updated before the listener runs. countEvent always increments,
            // while countEventOnce increments only under its tag condition.
            countEvent(stringStringHashMap);
            countEventOnce(stringStringHashMap);
            // Events are forwarded only after setTrackedEvents has stored a list that contains
            // this name and a listener has been set.
            if (trackedEvents != null && trackedEvents.contains(event))
                if (listener != null)
                    listener.onEvent(event, stringStringHashMap);
        }
    }

    public final void countEvent(HashMap<String, String> stringStringHashMap) {
        String log = SecondaryStringDecoder.decode(new byte[]{}, 59) + stringStringHashMap;
        AppLog.debugMessage(SecondaryStringDecoder.decode(new byte[]{}, 76), log);
        // Unlike countEventOnce, this counter has no tag check and is incremented for every
        // accepted event.
        String eventId = stringStringHashMap.get(StringDecoder.decode(new byte[]{}, 49));
        int count = PrefsStore.getInt(SecondaryStringDecoder.decode(new byte[]{}, 10) + eventId, 0) + 1;
        PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 33) + eventId, count);
    }

    public void setListener(AnalyticsManager.EventListener listener) {
        String log = StringDecoder.decode(new byte[]{}, 168) + listener;
        AppLog.debugMessage(SecondaryStringDecoder.decode(new byte[]{}, 150), log);
        // A null argument keeps the previous listener, so this method cannot clear it.
        if (listener != null)
            this.listener = listener;
    }

    public void setTrackedEvents(ArrayList<String> trackedEvents) {
        String log = StringDecoder.decode(new byte[]{}, 19) + trackedEvents;
        AppLog.debugMessage(SecondaryStringDecoder.decode(new byte[]{}, 151), log);
        // A null or empty list is ignored and any earlier list stays in place. Otherwise the given
        // list object itself is stored.
        if (trackedEvents != null && trackedEvents.size() > 0)
            this.trackedEvents = trackedEvents;
    }

}
