/*
 * Transport that ApiClient.performRequest uses to send requests and get responses.
 */
package app.network.http2;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

/**
 * HTTP 执行器接口
 */
public interface RequestExecutor {
    HttpResponse send(HttpRequest request);
}
