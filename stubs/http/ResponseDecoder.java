// Stand-in for an HTTP client library under other class names: its call (okhttp3.Call).
package http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ResponseDecoder {
    final Call call;

    ResponseDecoder(Call call) {
        this.call = call;
    }

    public void enqueue(HttpCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.onFailure(ResponseDecoder.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                // Unlike OkHttp, which leaves closing the response to the callback, this stub
                // closes it once onResponse returns.
                try (Response r = response) {
                    callback.onResponse(ResponseDecoder.this, new MainThread(r));
                }
            }
        });
    }

    public void cancel() {
        call.cancel();
    }
}
