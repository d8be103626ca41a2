/*
 * A string pair built on android.util.Pair that rejects null keys and values; getFirst and
 * getSecond return the Pair's fields.
 */
package app.network.http2;

import android.util.Pair;

import text.codec.StringDecoder;

/**
 * 键值对
 */
public class KeyValuePair extends Pair<String, String> {

    /**
     * 构造
     * @param key 键
     * @param value 值
     */
    public KeyValuePair(String key, String value) {
        super(key, value);

        // These checks come after super because the superclass call must come first; a null key or
        // value throws IllegalArgumentException.
        if (key == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 153));
        }

        if (value == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 14));
        }
    }

    /**
     * 获取键
     * @return 键
     */
    public String getFirst() {
        return first;
    }

    /**
     * 获取值
     * @return 值
     */
    public String getSecond() {
        return second;
    }
}
