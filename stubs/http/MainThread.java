// Stand-in for an HTTP client library under other class names: its response (okhttp3.Response).
package http;

import okhttp3.Response;

public class MainThread {
    final Response response;

    MainThread(Response response) {
        this.response = response;
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    public ConfigManager body() {
        return response.body() == null ? null : new ConfigManager(response.body());
    }
}
