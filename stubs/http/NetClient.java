// Stand-in for an HTTP client library under other class names (used by DownloadWorker): this is its
// client (okhttp3.OkHttpClient), handing on to the served okhttp 3.14.9.
package http;

import okhttp3.OkHttpClient;

public class NetClient {
    final OkHttpClient client = new OkHttpClient();

    public ResponseDecoder newCall(HttpRequest request) {
        return new ResponseDecoder(client.newCall(request.request));
    }
}
