package app.network.http;

import II1I.i1II1iII;
import II1I.iiiI1Ii1;

import android.util.Log;

import app.core.security.text.codec.StringCipher;
import app.core.security.text.codec.StringDecoder;

import java.util.Map;

public class NetworkApi {
    public interface ResponseCallback {
        void onResponse(HttpResponse response);
    }

    public NetworkApi() {
        HttpConfig config = new HttpConfig();
        initClient();
    }

    public final HttpResponse sendRequest(String url, iiiI1Ii1 body) {
        Log.i(StringDecoder.decode(new byte[]{}, 168), StringCipher.decode(new byte[]{}, 108) + url + StringDecoder.decode(new byte[]{}, 145) + body.toString());
        HttpClientManager manager = HttpClientManager.getInstance();
        return manager.executeRequest(url, body);
    }

    public HttpResponse requestWithParams(String url, Map<String,String> parameters) {
        try {
            HttpClientManager manager = HttpClientManager.getInstance();
            return manager.postFormAsText(url, parameters);
        } catch (Exception ex) {
            return new HttpResponse();
        }
    }

    public final void initClient() {
        HttpClientManager manager = HttpClientManager.getInstance();
    }

    public HttpResponse get(String url) {
        return requestWithParams(url, null);
    }


    public HttpResponse postBody(String url, String body) {
        iiiI1Ii1 requestBody = iiiI1Ii1.iIiiI1Ii(i1II1iII.iIiiI1Ii(StringCipher.decode(new byte[]{}, 36)), body);
        return sendRequest(url, requestBody);
    }
}
