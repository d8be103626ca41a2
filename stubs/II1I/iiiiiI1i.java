// Stand-in for an HTTP client library under obfuscated names: this is its client (okhttp3.OkHttpClient),
// handing on to the served okhttp 3.14.9 (whose classes are final, so it delegates).
package II1I;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class iiiiiI1i {
    final OkHttpClient client;

    public iiiiiI1i() {
        this(new OkHttpClient());
    }

    iiiiiI1i(OkHttpClient client) {
        this.client = client;
    }

    // newBuilder
    public iIIIiii1_2 iIIII1i1() {
        return new iIIIiii1_2(client.newBuilder());
    }

    // newCall
    public iiIIi1i1_2 iI11I(i1II11I1 request) {
        return new iiIIi1i1_2(client.newCall(request.request));
    }

    // OkHttpClient.Builder
    public static class iIIIiii1_2 {
        final OkHttpClient.Builder builder;

        public iIIIiii1_2() {
            this(new OkHttpClient.Builder());
        }

        iIIIiii1_2(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        // connectTimeout
        public iIIIiii1_2 iIIIiii1(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        // readTimeout
        public iIIIiii1_2 ii1iiIIi(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        // writeTimeout
        public iIIIiii1_2 i111ii1(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        // proxy
        public iIIIiii1_2 iI1iI1ii(Proxy proxy) {
            builder.proxy(proxy);
            return this;
        }

        // build
        public iiiiiI1i i1IIIi1() {
            return new iiiiiI1i(builder.build());
        }
    }
}
