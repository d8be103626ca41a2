/*
 * Holds one HTTP request: its URL, method, query parameters and headers. The constructor splits
 * the URL into host and path once, so later setUrl calls leave host and path as they were. For
 * GET, buildUrl appends the parameters as a query string; for POST the URL is returned unchanged.
 * toString builds a similar string for any method by joining the raw keys and values.
 */
package com.miui.zeus.mimo.sdk.server.http;

import android.text.TextUtils;

import app.network.http2.KeyValuePair;
import app.ads.interstitial.Logger;
import app.net.url.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class HttpRequest {

    public static final String TAG = "HttpRequest";
    public String url;
    public Method method = Method.GET;
    public String path;
    public String host;
    public List<KeyValuePair> params = new ArrayList<>();
    public List<KeyValuePair> headers = new ArrayList<>();

    public enum Method {
        POST,
        GET
    }

    /**
     * Returns null instead of throwing when the constructor fails, for example on a null URL,
     * which makes indexOf throw; callers must check the result.
     */
    public static HttpRequest create(String url) {
        HttpRequest request = null;
        try {
            request = new HttpRequest(url);
        } catch (Exception e) {
            Logger.error(TAG, "Exception when building http request for " + url, e);
        }
        return request;
    }

    public String buildUrl() {
        if (method == Method.GET) {
            String query = UrlUtils.buildQuery(params);
            String oldUrl = url;
            if (!url.contains("?")) {
                oldUrl += "?";
            } else if (!TextUtils.isEmpty(query) && !url.endsWith("?")) {
                oldUrl += "&";
            }
            oldUrl = oldUrl + query;
            return oldUrl;
        } else {
            return url;
        }
    }

    public HttpRequest(String url) {
        this.url = url;
        int index = this.url.indexOf("://");
        if (index >= 0) {
            // Split the part after the scheme into host and path (without query)
            String temp = this.url.substring(index + 3, this.url.length());
            index = temp.indexOf("/");
            if (index < 0) {
                index = temp.contains("?") ? temp.indexOf("?") : temp.length();
            }
            host = temp.substring(0, index);
            int endIndex;
            if (temp.contains("?")) {
                endIndex = temp.indexOf("?");
            } else {
                endIndex = temp.length();
            }
            path = temp.substring(index, endIndex);
        }
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void addHeader(String key, String value) {
        headers.add(new KeyValuePair(key, value));
    }

    public List<KeyValuePair> getHeaders() {
        return headers;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addParam(String key, String value) {
        params.add(new KeyValuePair(key, value));
    }

    public String getHost() {
        return host;
    }

    public Method getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public List<KeyValuePair> getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Unlike buildUrl, this joins getFirst and getSecond directly without UrlUtils and does it
        // for every method; any exception falls back to the bare url.
        String param = "";
        try {
            boolean first = true;
            for (KeyValuePair keyValuePair : params) {
                if (first) {
                    first = false;
                    param += keyValuePair.getFirst() + "=" + keyValuePair.getSecond();
                } else {
                    param += "&" + keyValuePair.getFirst() + "=" + keyValuePair.getSecond();
                }
            }
            String old = url;
            if (!url.contains("?")) {
                old += "?";
            } else if (!param.isEmpty() && !url.endsWith("?")) {
                old += "&";
            }
            old = old + param;
            return old;
        } catch (Exception e) {
            return url;
        }
    }
}
