/*
 * Writes the seven values of an Event, plus one fixed extra pair, into the caller's map as
 * strings, then copies that map into a new JSONObject. The two long values are turned into decimal
 * text, and type, source and action each add the result of their a() method. Every key comes from
 * a decode call.
 */
package app.report.params;

import java.util.Map;

import org.json.JSONObject;

import textcodec.StringCipher;
import textcodec.StringDecoder;

public class ParamsBuilder {
    public static JSONObject buildParams(Event event, Map<String, String> map) {
        long timestamp = event.getTimestamp();
        // The caller's map is changed in place, and any existing entry with the same key is
        // overwritten.
        map.put(StringDecoder.decode(new byte[]{}, 167), String.valueOf(timestamp));

        String tag = event.getTag();
        map.put(StringCipher.decode(new byte[]{}, 108), tag);

        // A null type, source or action on the event would throw NullPointerException at the a()
        // call.
        String type = event.getType().a();
        map.put(StringDecoder.decode(new byte[]{}, 154), type);

        String source = event.getSource().a();
        map.put(StringCipher.decode(new byte[]{}, 109), source);

        String action = event.getAction().a();
        map.put(StringDecoder.decode(new byte[]{}, 68), action);

        String label = event.getLabel();
        map.put(StringDecoder.decode(new byte[]{}, 230), label);

        long value = event.getValue();
        map.put(StringCipher.decode(new byte[]{}, 54), String.valueOf(value));

        // This pair does not depend on the event and is added on every call.
        String extraKey = StringDecoder.decode(new byte[]{}, 91);
        String extraValue = StringCipher.decode(new byte[]{}, 95);
        map.put(extraKey, extraValue);

        return toJson(map);
    }

    public static JSONObject toJson(Map<String, String> map) {
        JSONObject json = new JSONObject();
        // The try block surrounds the whole loop, so an exception from put ends the copying.
        // Entries copied before that point stay, and the partly filled object is still returned.
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

}
