/*
 * Singleton front for analytics. trackEvent, saveRecordList and addListener pass straight to
 * AnalyticsDispatcher, while the getters read PrefsStore values stored under a fixed prefix plus
 * the caller's key.
 */
package app.analytics;

import app.assets.util.PrefsStore;
import app.security.strings.codec.decoder.SecondaryStringDecoder;
import app.security.strings.codec.decoder.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;

public class AnalyticsManager {
    public static AnalyticsManager instance;

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void trackEvent(String eventName, HashMap<String, String> stringStringHashMap) {
        AnalyticsDispatcher.getInstance().dispatch(eventName, stringStringHashMap);
    }

    public interface EventListener{
        void onEvent(String eventName, HashMap<String, String> stringStringHashMap);
    }

    /**
     * Returns 0 when nothing is stored under the prefixed key.
     */
    public int getIntCache(String  key){
        return PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 47) + key, 0);
    }

    public void saveRecordList(ArrayList<String > recordArrayList){
        AnalyticsDispatcher.getInstance().setTrackedEvents(recordArrayList);
    }

    public boolean getBooleanFlag(String  key){
        // Defaults to false when no value is stored.
        return PrefsStore.getBoolean(StringDecoder.decode(new byte[]{}, 120) + key, false);
    }

    public long getLongValue(String  key){
        // Defaults to -1 rather than 0, so a caller can tell a value that was never stored from a
        // stored zero.
        return PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 231) + key, -1);
    }

    public void addListener(EventListener eventListener){
        AnalyticsDispatcher.getInstance().setListener(eventListener);
    }

    /**
     * Also defaults to 0 when the prefixed key has never been written.
     */
    public int getCount(String  key){
        return PrefsStore.getInt(SecondaryStringDecoder.decode(new byte[]{}, 30) + key, 0);
    }
}
