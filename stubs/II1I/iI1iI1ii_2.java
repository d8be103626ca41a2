// Stand-in for an HTTP client library under obfuscated names: its call-back (okhttp3.Callback).
package II1I;

import java.io.IOException;

public interface iI1iI1ii_2 {
    // onFailure
    void iIIIiii1(iiIIi1i1_2 call, IOException e);

    // onResponse
    void i1IIIi1(iiIIi1i1_2 call, iI1IiI1 response) throws IOException;
}
