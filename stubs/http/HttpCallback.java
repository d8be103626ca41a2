// Stand-in for an HTTP client library under other class names: its call-back (okhttp3.Callback).
package http;

import java.io.IOException;

public interface HttpCallback {
    void onFailure(ResponseDecoder call, IOException e);

    void onResponse(ResponseDecoder call, MainThread response);
}
