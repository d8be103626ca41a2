// Stand-in for an HTTP client library under obfuscated names: its call (okhttp3.Call).
package II1I;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class iiIIi1i1_2 {
    final Call call;

    iiIIi1i1_2(Call call) {
        this.call = call;
    }

    // execute
    public iI1IiI1 iIiiI1Ii() throws IOException {
        return new iI1IiI1(call.execute());
    }

    // enqueue
    public void i1IIIi1(iI1iI1ii_2 callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.iIIIiii1(iiIIi1i1_2.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                callback.i1IIIi1(iiIIi1i1_2.this, new iI1IiI1(response));
            }
        });
    }
}
