/*
 * Holds one event's timestamp, tag, label, type, source, action and value exactly as passed to the
 * constructor. EventBuilder creates these objects, and ParamsBuilder reads them back through the
 * getters.
 */
package app.report.params;

import com.bytedance.a.a.a;
import com.bytedance.a.a.b;
import com.bytedance.a.a.c_2;

// 事件信息参数
public class Event {
    public long timestamp;
    public String tag;
    public String label;
    public b type;
    public c_2 source;
    public a action;
    public long value;

    /**
     * Arguments are stored as given with no checks, so null strings or null type, source and
     * action are kept.
     */
    public Event(long timestamp, String tag, String label, b type, c_2 source, a action, long value) {
        this.timestamp = timestamp;
        this.tag = tag;
        this.label = label;
        this.type = type;
        this.source = source;
        this.action = action;
        this.value = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTag() {
        return tag;
    }

    public b getType() {
        return type;
    }

    public c_2 getSource() {
        return source;
    }

    public long getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public a getAction() {
        return action;
    }

}
