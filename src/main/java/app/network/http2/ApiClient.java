/*
 * Base class for one API call: performRequest asks the subclass for a request, adds a user-agent
 * header and session signature headers, sends it through a RequestExecutor, then reads and parses
 * the body into an ApiResult. Subclasses supply getApiName, createRequest and parseBody, and may
 * override onResponse to see the raw response together with its send time. sessionId and
 * sessionKey are instance state that each performRequest writes first and applyHeaders reads
 * later, so signing depends on that order. Any exception along the way becomes a failure with
 * Error.EXCEPTION instead of propagating.
 */
package app.network.http2;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.ads.interstitial.Logger;
import app.ads.interstitial.UuidUtils;
import app.io.IoUtils;
import app.net.url.SignedQueryBuilder;

import text.codec.ByteStringDecoder;
import text.codec.StringDecoder;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * API 客户端基类
 * @param <T> 返回类型
 */
public abstract class ApiClient<T extends JsonResponse> {

    public final String tag;
    /**
     * Set by performRequest before each request; applyHeaders skips signing when either this or
     * sessionKey is empty.
     */
    public String sessionId;
    public String sessionKey;

    public ApiClient(String requestAction) {
        if (TextUtils.isEmpty(requestAction)) {
            throw new IllegalArgumentException(ByteStringDecoder.decode(new byte[]{}, 165));
        }

        this.tag = requestAction;
        System.currentTimeMillis();
    }

    /**
     * 发起请求
     * @param context 上下文
     * @param sessionId 会话ID
     * @param sessionKey 会话密钥
     * @return 结果
     */
    public final ApiResult<T> fetch(Context context, String sessionId, String sessionKey) {
        // Sends no extra parameters; see fetchWithParams.
        return fetchWithParams(context, sessionId, sessionKey, null);
    }

    public final String getUserAgent() {
        return UuidUtils.generateUuid();
    }

    public final String getLogTag() {
        return getApiName() + StringDecoder.decode(new byte[]{}, 47) + ByteStringDecoder.decode(new byte[]{}, 69);
    }

    public abstract String getApiName();

    /**
     * 创建访问请求
     * @return 请求
     */
    public abstract HttpRequest createRequest();

    /**
     * 解析返回结果
     * @param body 返回的内容
     * @return 结果
     */
    public abstract T parseBody(String body);

    /**
     * 为请求添加会话参数和签名
     *
     * @param request 待发起请求
     */
    public final void applyHeaders(HttpRequest request) {
        if (request == null) {
            Logger.warn(getLogTag(), ByteStringDecoder.decode(new byte[]{}, 188));
            return;
        }

        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(sessionKey)) {
            Logger.warn(getLogTag(), ByteStringDecoder.decode(new byte[]{}, 251));
            return;
        }

        String sessionIdKey = ByteStringDecoder.decode(new byte[]{}, 154);
        request.addHeader(sessionIdKey, sessionId);
        // The signature covers host, path and params, so every parameter must already be on the
        // request when this runs; parameters added later are not signed.
        String query = SignedQueryBuilder.buildQuery(request.getHost(), request.getPath(), request.getParams(), sessionKey);
        String digestKey = StringDecoder.decode(new byte[]{}, 60);
        request.addHeader(digestKey, query);
    }

    /**
     * 从返回结果中读取内容
     * @param response 返回结果
     * @return 内容
     */
    public final String readBody(HttpResponse response) {
        // Returns null when there is no response, no body stream, or readBytes yields null;
        // parseResponse maps that to NULL_RESPONSE, as it does an empty body.
        if (response != null && response.getBody() != null) {
            InputStream body = response.getBody();
            byte[] bytes = IoUtils.readBytes(body);

            if (bytes != null) {
                // Decoded with the platform default charset, and the full body is written to the
                // info log.
                String json = new String(bytes);
                String format = ByteStringDecoder.decode(new byte[]{}, 220);
                Object[] params = new Object[] {json};
                String message = String.format(format, params);
                Logger.info(getLogTag(), message);
                return json;
            }
        }

        return null;
    }

    /**
     * Checks run in order: an empty body gives NULL_RESPONSE, a null parse gives INVALID_RESPONSE,
     * a parsed value that is not isSuccess gives SERVER, and one that is not isValid gives
     * NO_CONTENT. The last two keep the value so callers can still read its message.
     */
    public final ApiResult<T> parseResponse(HttpResponse response) {
        String json = readBody(response);
        if (TextUtils.isEmpty(json)) {
            Logger.warn(getLogTag(), ByteStringDecoder.decode(new byte[]{}, 135));
            return ApiResult.failure(Error.NULL_RESPONSE);
        }

        T value = parseBody(json);
        if (value == null) {
            Logger.warn(getLogTag(), StringDecoder.decode(new byte[]{}, 82));
            return ApiResult.failure(Error.INVALID_RESPONSE);
        }

        if (!value.isSuccess()) {
            Logger.warn(getLogTag(), StringDecoder.decode(new byte[]{}, 67) + value.getMessage());
            return ApiResult.valueWithError(value, Error.SERVER);
        }

        if (!value.isValid()) {
            Logger.warn(getLogTag(), StringDecoder.decode(new byte[]{}, 45));
            return ApiResult.valueWithError(value, Error.NO_CONTENT);
        }

        return ApiResult.success(value);
    }

    public final ApiResult<T> fetchWithParams(Context context, String sessionId, String sessionKey, JSONObject json) {
        // 用内部机制来发起标准请求
        HttpConnection connection = new HttpConnection();
        // A new HttpConnection is created for each call.
        return performRequest(connection, context, sessionId, sessionKey);
    }

    public final ApiResult<T> performRequest(RequestExecutor executor, Context context, String sessionId, String sessionKey) {
        try {
            this.sessionId = sessionId;
            this.sessionKey = sessionKey;

            // If createRequest returns null, addUserAgent and applyHeaders pass it through, and
            // request.toString below throws, which the catch turns into Error.EXCEPTION.
            HttpRequest request = createRequest();
            request = addUserAgent(request);
            applyHeaders(request);

            String format = ByteStringDecoder.decode(new byte[]{}, 119);
            String message = format + request.toString();
            Logger.info(getLogTag(), message);

            // Taken just before send, so onResponse can compute the round-trip time as now minus
            // start.
            long millis = System.currentTimeMillis();
            HttpResponse response = executor.send(request);
            onResponse(response, millis);
            return parseResponse(response);
        } catch (Exception e) {
            Logger.error(getLogTag(), StringDecoder.decode(new byte[]{}, 214), e);
            return ApiResult.failure(Error.EXCEPTION);
        }
    }

    public final HttpRequest addUserAgent(HttpRequest request) {
        if (request == null) {
            return null;
        }

        // The header value is whatever getUserAgent returns, that is, UuidUtils.generateUuid.
        String userAgent = getUserAgent();
        String key = StringDecoder.decode(new byte[]{}, 51);
        request.addHeader(key, userAgent);
        return request;
    }

    /**
     * 收到返回后调用，start 为请求发出的时间
     */
    public void onResponse(HttpResponse response, long start) {
        // do nothing
    }
}
