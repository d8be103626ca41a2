/*
 * Sends HTTP requests through one shared OkHttp client held by a lazily created process-wide
 * instance. Callers get it from getInstance, whose constructor builds the client with timeouts
 * from a fresh HttpConfig and no proxy. The synchronous methods build a Request, execute it on the
 * calling thread and copy the status code, status message and body into an HttpResponse. postBytes
 * and postString wrap a payload and delegate to executeRequest, while get and getText pass a null
 * parameter map to the GET-based form methods. buildQuery adds map entries to the URL on every GET
 * path, and postJsonAsync queues the request and reports back through a
 * NetworkApi.ResponseCallback.
 */
package app.network.http;

import okhttp3.Request;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.OkHttpClient;

import app.assets.util.AppLog;
import app.core.security.text.codec.StringCipher;
import app.core.security.text.codec.StringDecoder;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager {

    public static String tag = "HttpClientManager";
    /**
     * Status code put in the callback's HttpResponse when postJsonAsync's call fails without any
     * server response.
     */
    public static int failureCode = -1;


    public static String getLogTag() {
        return tag;
    }

    public HttpConfig config;
    public static HttpClientManager instance;
    /**
     * Guards creation of instance in getInstance. The null check is repeated after locking, so two
     * threads racing past the first check still build only one manager.
     */
    public static ReentrantLock instanceLock = new ReentrantLock();


    /**
     * Built once in the constructor and shared by every request method of this instance.
     */
    public OkHttpClient client;

    public HttpClientManager() {
        try {
            config = new HttpConfig();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // All three timeouts come from HttpConfig in seconds, so each is 60 seconds with its
            // defaults.
            clientBuilder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
            clientBuilder.readTimeout(config.readTimeout, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
            // NO_PROXY makes connections go direct and ignores any system proxy selector.
            clientBuilder.proxy(Proxy.NO_PROXY);
            client = clientBuilder.build();
        } catch (Exception e) {
        }
    }


    /**
     * Returns the shared manager and creates it on the first call. Later calls take no lock.
     */
    public static HttpClientManager getInstance() {
        if (HttpClientManager.instance == null) {
            HttpClientManager.instanceLock.lock();
            if (HttpClientManager.instance == null) {
                HttpClientManager.instance = new HttpClientManager();
            }
            HttpClientManager.instanceLock.unlock();
        }
        return HttpClientManager.instance;
    }


    public HttpResponse executeRequest(String url, RequestBody requestBody) {
        AppLog.debugMessage(tag, StringCipher.decode(new byte[]{}, 198) + url + StringDecoder.decode(new byte[]{}, 196) + requestBody.toString());
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(requestBody);
        Request request = requestBuilder.build();
        HttpResponse appResponse = new HttpResponse();
        try {
            Call call = client.newCall(request);
            // execute() blocks the calling thread until the response arrives or a timeout or I/O
            // error throws.
            Response response = call.execute();
            appResponse.setStatusCode(response.code());
            // What lands in contentType is the HTTP status message, not a Content-Type header.
            appResponse.setContentType(response.message());
            // string() reads the whole body into memory and closes it.
            appResponse.setBody(response.body().string());
        } catch (Exception e) {
            // On any failure the partly filled response is returned. For example, if execute
            // threw, status stays 500 and body stays empty from HttpResponse's defaults.
            AppLog.debug(tag, e.getMessage());
        }
        return appResponse;

    }

    public HttpResponse postBytes(String url, byte[] requestBytes) {
        // Wraps the raw bytes with a media type parsed from a decoded literal and sends them by
        // POST through executeRequest.
        return executeRequest(url, RequestBody.create(MediaType.parse(StringCipher.decode(new byte[]{}, 145)), requestBytes));
    }


    public HttpResponse postString(String url, String data) {
        // Same as postBytes but for text. RequestBody.create encodes the string with the media
        // type's charset, or UTF-8 if it names none.
        return executeRequest(url, RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 134)), data));
    }


    /**
     * Sends a GET whose parameters travel in the URL built by buildQuery. The response body is
     * stored as bytes in rawBody, so body stays empty.
     */
    public HttpResponse postFormAsBytes(String url, Map<String, String> parameters) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(buildQuery(url, parameters));
        requestBuilder.get();
        Request request = requestBuilder.build();
        HttpResponse appResponse = new HttpResponse();
        try {
            Call call = client.newCall(request);
            Response response = call.execute();
            appResponse.setStatusCode(response.code());
            appResponse.setContentType(response.message());
            appResponse.setRawBody(response.body().bytes());
        } catch (Exception ex) {
            // On failure the stack trace is printed and the response keeps its defaults, status
            // 500.
            ex.printStackTrace();
        }
        return appResponse;

    }


    /**
     * Same GET as postFormAsBytes, but the body is read as a string into body, and rawBody stays
     * null.
     */
    public HttpResponse postFormAsText(String url, Map<String, String> parameters) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(buildQuery(url, parameters));
        requestBuilder.get();
        Request request = requestBuilder.build();
        HttpResponse appResponse = new HttpResponse();
        try {
            Call call = client.newCall(request);
            Response response = call.execute();
            appResponse.setStatusCode(response.code());
            appResponse.setContentType(response.message());
            appResponse.setBody(response.body().string());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return appResponse;

    }


    /**
     * Keys and values are appended exactly as given, with no URL encoding. A null map returns url
     * unchanged, and an empty map returns an equal copy.
     */
    public final String buildQuery(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }
        StringBuilder url_with_query = new StringBuilder(url);
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // the first entry opens the query and is then appended again as a regular pair
            if (isFirst && !url.contains(StringCipher.decode(new byte[]{}, 115))) {
                url_with_query.append(StringDecoder.decode(new byte[]{}, 210));
                url_with_query.append(entry.getKey());
                url_with_query.append(StringDecoder.decode(new byte[]{}, 214));
                url_with_query.append(entry.getValue());
                isFirst = false;
            }
            // With entries a=1 then b=2 and no marker in url, the loop appends marker a sep 1,
            // then delimiter a sep 1, then delimiter b sep 2.
            url_with_query.append(StringCipher.decode(new byte[]{}, 10));
            url_with_query.append(entry.getKey());
            url_with_query.append(StringDecoder.decode(new byte[]{}, 18));
            url_with_query.append(entry.getValue());
        }
        return url_with_query.toString();

    }

    /**
     * Plain GET with no query added. The body comes back only as bytes in rawBody.
     */
    public HttpResponse get(String url) {
        return postFormAsBytes(url, null);
    }

    /**
     * Plain GET whose body comes back as text in body.
     */
    public HttpResponse getText(String url) {
        return postFormAsText(url, null);
    }


    /**
     * Queues a GET built from url and parameters on OkHttp's dispatcher and returns at once. The
     * request string is only attached as the Request's tag and is not sent. The callback later
     * runs on an OkHttp worker thread, not the caller's.
     */
    public void postJsonAsync(String url, Map<String, String> parameters, NetworkApi.ResponseCallback callback, String request) {
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(buildQuery(url, parameters));
            requestBuilder.tag(request);
            requestBuilder.get();
            Request httpRequest = requestBuilder.build();
            // One HttpResponse per call, filled by whichever of onResponse or onFailure runs.
            HttpResponse appResponse = new HttpResponse();
            Call call = client.newCall(httpRequest);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    AppLog.debugMessage(getLogTag(), StringCipher.decode(new byte[]{}, 121) + response.toString());
                    // With a null callback the response body is not read here.
                    if (callback != null) {
                        appResponse.setStatusCode(response.code());
                        appResponse.setContentType(response.message());
                        appResponse.setBody(response.body().string());
                        callback.onResponse(appResponse);
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    AppLog.debugMessage(getLogTag(), StringCipher.decode(new byte[]{}, 13) + e.toString());
                    if (callback != null) {
                        // A failure reports failureCode as the status and the exception message in
                        // contentType, and body stays empty.
                        appResponse.setStatusCode(failureCode);
                        appResponse.setContentType(e.getMessage());
                        callback.onResponse(appResponse);
                    }
                }
            });
        } catch (Exception ex) {
            // Only errors while building or enqueueing reach this catch. Network failures arrive
            // in onFailure instead.
            ex.printStackTrace();
        }
    }

}
