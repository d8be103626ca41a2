// Stand-in for an HTTP client library under obfuscated names: its request body (okhttp3.RequestBody).
package II1I;

import okhttp3.RequestBody;

public class iiiI1Ii1 {
    final RequestBody body;

    iiiI1Ii1(RequestBody body) {
        this.body = body;
    }

    // create(MediaType, byte[])
    public static iiiI1Ii1 iI11i1(i1II1iII type, byte[] content) {
        return new iiiI1Ii1(RequestBody.create(type == null ? null : type.type, content));
    }

    // create(MediaType, String)
    public static iiiI1Ii1 iIiiI1Ii(i1II1iII type, String content) {
        return new iiiI1Ii1(RequestBody.create(type == null ? null : type.type, content));
    }

    @Override
    public String toString() {
        return body.toString();
    }
}
