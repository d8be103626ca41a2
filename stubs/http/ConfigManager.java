// Stand-in for an HTTP client library under other class names: its response body (okhttp3.ResponseBody).
package http;

import java.io.InputStream;

import okhttp3.ResponseBody;

public class ConfigManager {
    final ResponseBody body;

    ConfigManager(ResponseBody body) {
        this.body = body;
    }

    public long contentLength() {
        return body.contentLength();
    }

    public InputStream byteStream() {
        return body.byteStream();
    }

    @Override
    public String toString() {
        return body.toString();
    }
}
