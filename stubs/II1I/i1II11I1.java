// Stand-in for an HTTP client library under obfuscated names: its request (okhttp3.Request) and
// request builder, handing on to the served okhttp.
package II1I;

import okhttp3.Request;

public class i1II11I1 {
    final Request request;

    i1II11I1(Request request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return request.toString();
    }

    // Request.Builder
    public static class iIIIiii1_2 {
        final Request.Builder builder = new Request.Builder();

        // url
        public iIIIiii1_2 ii11IiIi(String url) {
            builder.url(url);
            return this;
        }

        // post
        public iIIIiii1_2 i11iiII(iiiI1Ii1 body) {
            builder.post(body.body);
            return this;
        }

        // get
        public iIIIiii1_2 ii1iiIIi() {
            builder.get();
            return this;
        }

        // tag
        public iIIIiii1_2 iII1II1i(Object tag) {
            builder.tag(tag);
            return this;
        }

        // build
        public i1II11I1 iI1iI1ii() {
            return new i1II11I1(builder.build());
        }
    }
}
