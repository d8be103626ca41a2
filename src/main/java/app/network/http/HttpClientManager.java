package app.network.http;

import II1I.i1II11I1;
import II1I.i1II1iII;
import II1I.iI1IiI1;
import II1I.iI1iI1ii_2;
import II1I.iiIIi1i1_2;
import II1I.iiiI1Ii1;
import II1I.iiiiiI1i;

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
    public static int failureCode = -1;


    public static String getLogTag() {
        return tag;
    }

    public HttpConfig config;
    public static HttpClientManager instance;
    public static ReentrantLock instanceLock = new ReentrantLock();


    public iiiiiI1i client;

    public HttpClientManager() {
        try {
            config = new HttpConfig();
            iiiiiI1i.iIIIiii1_2 clientBuilder = new iiiiiI1i.iIIIiii1_2();
            clientBuilder.iIIIiii1(config.connectTimeout, TimeUnit.SECONDS);
            clientBuilder.ii1iiIIi(config.readTimeout, TimeUnit.SECONDS);
            clientBuilder.i111ii1(config.writeTimeout, TimeUnit.SECONDS);
            clientBuilder.iI1iI1ii(Proxy.NO_PROXY);
            client = clientBuilder.i1IIIi1();
        } catch (Exception e) {
        }
    }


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


    public HttpResponse executeRequest(String url, iiiI1Ii1 requestBody) {
        AppLog.debugMessage(tag, StringCipher.decode(new byte[]{}, 198) + url + StringDecoder.decode(new byte[]{}, 196) + requestBody.toString());
        i1II11I1.iIIIiii1_2 requestBuilder = new i1II11I1.iIIIiii1_2();
        requestBuilder.ii11IiIi(url);
        requestBuilder.i11iiII(requestBody);
        i1II11I1 request = requestBuilder.iI1iI1ii();
        HttpResponse appResponse = new HttpResponse();
        try {
            iiIIi1i1_2 call = client.iI11I(request);
            iI1IiI1 response = call.iIiiI1Ii();
            appResponse.setStatusCode(response.II1I());
            appResponse.setContentType(response.i1IIi111());
            appResponse.setBody(response.i1I11i1().iIIi1i1I());
        } catch (Exception e) {
            AppLog.debug(tag, e.getMessage());
        }
        return appResponse;

    }

    public HttpResponse postBytes(String url, byte[] requestBytes) {
        return executeRequest(url, iiiI1Ii1.iI11i1(i1II1iII.iIiiI1Ii(StringCipher.decode(new byte[]{}, 145)), requestBytes));
    }


    public HttpResponse postString(String url, String data) {
        return executeRequest(url, iiiI1Ii1.iIiiI1Ii(i1II1iII.iIiiI1Ii(StringDecoder.decode(new byte[]{}, 134)), data));
    }


    public HttpResponse postFormAsBytes(String url, Map<String, String> parameters) {
        i1II11I1.iIIIiii1_2 requestBuilder = new i1II11I1.iIIIiii1_2();
        requestBuilder.ii11IiIi(buildQuery(url, parameters));
        requestBuilder.ii1iiIIi();
        i1II11I1 request = requestBuilder.iI1iI1ii();
        HttpResponse appResponse = new HttpResponse();
        try {
            iiIIi1i1_2 call = client.iI11I(request);
            iI1IiI1 response = call.iIiiI1Ii();
            appResponse.setStatusCode(response.II1I());
            appResponse.setContentType(response.i1IIi111());
            appResponse.setRawBody(response.i1I11i1().i1iii1I());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return appResponse;

    }


    public HttpResponse postFormAsText(String url, Map<String, String> parameters) {
        i1II11I1.iIIIiii1_2 requestBuilder = new i1II11I1.iIIIiii1_2();
        requestBuilder.ii11IiIi(buildQuery(url, parameters));
        requestBuilder.ii1iiIIi();
        i1II11I1 request = requestBuilder.iI1iI1ii();
        HttpResponse appResponse = new HttpResponse();
        try {
            iiIIi1i1_2 call = client.iI11I(request);
            iI1IiI1 response = call.iIiiI1Ii();
            appResponse.setStatusCode(response.II1I());
            appResponse.setContentType(response.i1IIi111());
            appResponse.setBody(response.i1I11i1().iIIi1i1I());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return appResponse;

    }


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
            url_with_query.append(StringCipher.decode(new byte[]{}, 10));
            url_with_query.append(entry.getKey());
            url_with_query.append(StringDecoder.decode(new byte[]{}, 18));
            url_with_query.append(entry.getValue());
        }
        return url_with_query.toString();

    }

    public HttpResponse get(String url) {
        return postFormAsBytes(url, null);
    }

    public HttpResponse getText(String url) {
        return postFormAsText(url, null);
    }


    public void postJsonAsync(String url, Map<String, String> parameters, NetworkApi.ResponseCallback callback, String request) {
        try {
            i1II11I1.iIIIiii1_2 requestBuilder = new i1II11I1.iIIIiii1_2();
            requestBuilder.ii11IiIi(buildQuery(url, parameters));
            requestBuilder.iII1II1i(request);
            requestBuilder.ii1iiIIi();
            i1II11I1 httpRequest = requestBuilder.iI1iI1ii();
            HttpResponse appResponse = new HttpResponse();
            iiIIi1i1_2 call = client.iI11I(httpRequest);
            call.i1IIIi1(new iI1iI1ii_2() {
                @Override
                public void i1IIIi1(iiIIi1i1_2 call, iI1IiI1 response) throws IOException {
                    AppLog.debugMessage(getLogTag(), StringCipher.decode(new byte[]{}, 121) + response.toString());
                    if (callback != null) {
                        appResponse.setStatusCode(response.II1I());
                        appResponse.setContentType(response.i1IIi111());
                        appResponse.setBody(response.i1I11i1().iIIi1i1I());
                        callback.onResponse(appResponse);
                    }

                }

                @Override
                public void iIIIiii1(iiIIi1i1_2 call, IOException e) {
                    AppLog.debugMessage(getLogTag(), StringCipher.decode(new byte[]{}, 13) + e.toString());
                    if (callback != null) {
                        appResponse.setStatusCode(failureCode);
                        appResponse.setContentType(e.getMessage());
                        callback.onResponse(appResponse);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
