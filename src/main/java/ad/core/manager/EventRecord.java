/*
 * Carries one event's fields and renders them as a JSON string. The constructor fills source,
 * label, detail and extra, and setValues fills eventKey, name, payload and count, so both should
 * run before toJson. toJson puts every field under a decoded key and returns the object's text.
 */
package ad.core.manager;

import org.json.JSONException;
import org.json.JSONObject;

import ad.util.text.codec.decode.ByteStringDecoder;
import ad.util.text.codec.decode.StringDecoder;

public class EventRecord {

    public String eventKey;
    public String name;
    public String payload;
    public int count;
    public String source;
    public String label;
    public String detail;
    public String extra;

    public EventRecord(String source, String label, String detail, String extra) {
        this.source = source;
        this.label = label;
        this.detail = detail;
        this.extra = extra;
    }


    /**
     * Until this runs, the three strings stay null and count stays 0. org.json drops a key whose
     * value is null, so those keys are left out of toJson.
     */
    public void setValues(String eventKey, String name, String payload, int count) {
        this.eventKey = eventKey;
        this.name = name;
        this.payload = payload;
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put(ByteStringDecoder.decode(new byte[]{}, 173), count);
            data.put(ByteStringDecoder.decode(new byte[]{}, 148), eventKey);
            data.put(StringDecoder.decode(new byte[]{}, 122), name);
            data.put(StringDecoder.decode(new byte[]{}, 69), payload);
            data.put(StringDecoder.decode(new byte[]{}, 236), source);
            data.put(ByteStringDecoder.decode(new byte[]{}, 11), label);
            data.put(StringDecoder.decode(new byte[]{}, 241), detail);
            data.put(StringDecoder.decode(new byte[]{}, 101), extra);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return data.toString();
    }
}
