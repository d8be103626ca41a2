/*
 * Holds the timeouts, in seconds, that HttpClientManager reads when building its client, plus a
 * header map, and prints them all in toString.
 */
package app.network.http;

import app.core.security.text.codec.StringCipher;
import app.core.security.text.codec.StringDecoder;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConfig {
    /**
     * Each timeout defaults to 60, and HttpClientManager hands these values to OkHttp unchanged.
     */
    public int connectTimeout = 60;
    public int readTimeout = 60;
    public int writeTimeout = 60;
    public Map<String, String> headers = new LinkedHashMap<>();

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 185) +
                connectTimeout +
                StringCipher.decode(new byte[]{}, 65) + headers +
                StringDecoder.decode(new byte[]{}, 61) + readTimeout +
                StringDecoder.decode(new byte[]{}, 65) + writeTimeout +
                "}";
    }
}
