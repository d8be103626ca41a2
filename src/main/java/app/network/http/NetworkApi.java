/*
 * Thin layer over the HttpClientManager singleton. Each method fetches the shared instance and
 * delegates, so every NetworkApi object uses one client. It also declares ResponseCallback,
 * through which postJsonAsync delivers asynchronous results.
 */
package app.network.http;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.util.Log;

import app.core.security.text.codec.StringCipher;
import app.core.security.text.codec.StringDecoder;

import java.util.Map;

public class NetworkApi {
    /**
     * Called once per asynchronous request, on an OkHttp worker thread, with either the filled
     * response or one carrying failureCode.
     */
    public interface ResponseCallback {
        void onResponse(HttpResponse response);
    }

    public NetworkApi() {
        HttpConfig config = new HttpConfig();
        initClient();
    }

    /**
     * Logs the request through Android's Log, then performs the synchronous POST in
     * executeRequest.
     */
    public final HttpResponse sendRequest(String url, RequestBody body) {
        Log.i(StringDecoder.decode(new byte[]{}, 168), StringCipher.decode(new byte[]{}, 108) + url + StringDecoder.decode(new byte[]{}, 145) + body.toString());
        HttpClientManager manager = HttpClientManager.getInstance();
        return manager.executeRequest(url, body);
    }

    /**
     * Delegates to postFormAsText, so this sends a GET with the parameters in the URL. If an
     * exception escapes, a default response with status 500 is returned.
     */
    public HttpResponse requestWithParams(String url, Map<String,String> parameters) {
        try {
            HttpClientManager manager = HttpClientManager.getInstance();
            return manager.postFormAsText(url, parameters);
        } catch (Exception ex) {
            return new HttpResponse();
        }
    }

    /**
     * getInstance creates the shared manager here if it does not exist yet. The returned reference
     * is not kept.
     */
    public final void initClient() {
        HttpClientManager manager = HttpClientManager.getInstance();
    }

    public HttpResponse get(String url) {
        return requestWithParams(url, null);
    }


    /**
     * Posts text through sendRequest with a media type parsed from a decoded literal.
     */
    public HttpResponse postBody(String url, String body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringCipher.decode(new byte[]{}, 36)), body);
        return sendRequest(url, requestBody);
    }
}
