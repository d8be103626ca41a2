package app.network.http2;

import java.io.InputStream;

/**
 * HTTP 返回
 */
public class HttpResponse {

    public int statusCode; // 状态码
    public String message; // 消息
    public InputStream body; // 返回内容

    public HttpResponse(int statusCode, String message, long millis, InputStream body) {
        this.statusCode = statusCode;
        this.message = message;
        this.body = body;
    }

    /**
     * 获取返回内容
     * @return 返回内容
     */
    public InputStream getBody() {
        return body;
    }

    /**
     * 是否成功
     * @return 是否成功
     */
    public boolean isSuccessful() {
        return statusCode == 200;
    }

    /**
     * 获取状态码
     * @return 状态码
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * 获取消息
     * @return 消息
     */
    public String getMessage() {
        return message;
    }
}
