// Stand-in for an HTTP client library under obfuscated names: its response body (okhttp3.ResponseBody).
package II1I;

import java.io.IOException;

import okhttp3.ResponseBody;

public class iIi1II1i {
    final ResponseBody body;

    iIi1II1i(ResponseBody body) {
        this.body = body;
    }

    // string
    public String iIIi1i1I() throws IOException {
        return body.string();
    }

    // bytes
    public byte[] i1iii1I() throws IOException {
        return body.bytes();
    }
}
