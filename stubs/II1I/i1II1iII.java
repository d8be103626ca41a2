// Stand-in for an HTTP client library under obfuscated names: its media type (okhttp3.MediaType).
package II1I;

import okhttp3.MediaType;

public class i1II1iII {
    final MediaType type;

    i1II1iII(MediaType type) {
        this.type = type;
    }

    // parse: null for a text that is no media type, as the library does
    public static i1II1iII iIiiI1Ii(String text) {
        MediaType type = MediaType.parse(text);
        return type == null ? null : new i1II1iII(type);
    }
}
