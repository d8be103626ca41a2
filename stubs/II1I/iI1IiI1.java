// Stand-in for an HTTP client library under obfuscated names: its response (okhttp3.Response).
package II1I;

import okhttp3.Response;

public class iI1IiI1 {
    final Response response;

    iI1IiI1(Response response) {
        this.response = response;
    }

    // code
    public int II1I() {
        return response.code();
    }

    // message
    public String i1IIi111() {
        return response.message();
    }

    // body
    public iIi1II1i i1I11i1() {
        return response.body() == null ? null : new iIi1II1i(response.body());
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
