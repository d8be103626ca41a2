/*
 * Collects event values through chained setters, each of which returns this, and turns them into
 * an Event with build. Any value that is never set keeps its field default.
 */
package app.report.params;

import com.bytedance.a.a.a;
import com.bytedance.a.a.b;
import com.bytedance.a.a.c_2;

public class EventBuilder {
    /**
     * By default the strings are empty rather than null, both longs are zero, type and source are
     * NO_VALUE and action is CLICK.
     */
    public long timestamp = 0L;
    public String tag = "";
    public String label = "";
    public b type = b.NO_VALUE;
    public c_2 source = c_2.NO_VALUE;
    public a action = a.CLICK;
    public long value = 0L;

    /**
     * Each call creates a new Event from the current field values, so the builder can be changed
     * and built again.
     */
    public Event build() { return new Event(timestamp, tag, label, type, source, action, value); }
    public EventBuilder setValue(long value) {
        this.value = value;
        return this;
    }
    public EventBuilder setSource(c_2 source) {
        this.source = source;
        return this;
    }
    public EventBuilder setAction(a action) {
        this.action = action;
        return this;
    }
    public EventBuilder setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
    public EventBuilder setType(b type) {
        this.type = type;
        return this;
    }
    public EventBuilder setLabel(String label) {
        this.label = label;
        return this;
    }
    public EventBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }
}
