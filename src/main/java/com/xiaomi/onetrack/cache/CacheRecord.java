/*
 * Holds one cached row read by RecordQueryTask: its name, JSON extras, a lifetime derived from
 * those extras, the payload string and a stored timestamp.
 */
package com.xiaomi.onetrack.cache;

import stringguard.runtime.text.codec.core.ByteStringDecoder;
import stringguard.runtime.text.codec.core.StringDecoder;

import org.json.JSONObject;

public class CacheRecord {

    // fields
    public JSONObject extras;
    public long ttl;
    public String payload;
    public long timestamp;
    public String name;

    @Override
    public String toString() {
        // Prints each field after a decoded label; extras prints as null when the row had no
        // properties.
        return ByteStringDecoder.decode(new byte[]{}, 71) + this.name + "'" + ByteStringDecoder.decode(new byte[]{}, 236) + this.ttl + StringDecoder.decode(new byte[]{}, 42) + this.timestamp + StringDecoder.decode(new byte[]{}, 116) + this.payload + "'" + ByteStringDecoder.decode(new byte[]{}, 105) + this.extras + "'}";
    }
}
