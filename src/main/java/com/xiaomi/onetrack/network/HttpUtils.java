/*
 * Static helpers send HTTP requests through HttpURLConnection and return response bodies as
 * strings. postBytes writes a raw byte body with headers taken from ConfigManager tokens, the
 * network type and the app identifier. post and get go through request, which uses buildQuery to
 * turn a parameter map into an encoded query and, when signing is on, appends the value from sign.
 * checkUrl probes a url with automatic redirects off and follows at most three redirects itself.
 * Each request path hands its streams and connection to IoUtils.closeQuietly in a finally block.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.i1IIIi1;
import iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.iIIIiii1_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HttpUtils {
    /**
     * Both timeouts are in milliseconds (10,000 to connect, 15,000 to read) and are set on every
     * connection this class opens.
     */
    public static final int CONNECT_TIMEOUT = 10 * 1000;
    public static final int READ_TIMEOUT = 15 * 1000;

    private static String TAG = iIIIiii1_2.i1IIIi1(new byte[]{}, 95);
    /**
     * Number of redirects checkUrl follows before it stops and reports the url as reachable.
     */
    private static final int MAX_REDIRECTS = 3;

    private static final String KEY_50 = iIIIiii1_2.i1IIIi1(new byte[]{}, 50);
    private static final String KEY_41 = i1IIIi1.i1IIIi1(new byte[]{}, 41);
    private static final String KEY_44 = iIIIiii1_2.i1IIIi1(new byte[]{}, 44);
    private static final String KEY_151 = i1IIIi1.i1IIIi1(new byte[]{}, 151);
    private static final String KEY_163 = i1IIIi1.i1IIIi1(new byte[]{}, 163);
    private static final String KEY_79 = iIIIiii1_2.i1IIIi1(new byte[]{}, 79);

    /**
     * Public constants for other classes, built by the same two static helpers used for every
     * string in this class.
     */
    public static final String KEY_239 = i1IIIi1.i1IIIi1(new byte[]{}, 239);
    public static final String KEY_130 = iIIIiii1_2.i1IIIi1(new byte[]{}, 130);
    public static final String KEY_187 = i1IIIi1.i1IIIi1(new byte[]{}, 187);
    public static final String KEY_43 = iIIIiii1_2.i1IIIi1(new byte[]{}, 43);
    public static final String KEY_61 = iIIIiii1_2.i1IIIi1(new byte[]{}, 61);

    /**
     * Only static members, so no instances are created.
     */
    private HttpUtils() {
    }

    /**
     * Sends the raw bytes to the url.
     *
     * @param url  target url
     * @param data request body
     * @return the response body, or null when an I/O error occurred
     * @throws IOException
     */
    public static String postBytes(String url, byte[] data) throws IOException {
        // A null data array throws here, before any connection opens; that exception is not an
        // IOException, so it reaches the caller.
        Logger.debug(TAG, iIIIiii1_2.i1IIIi1(new byte[]{}, 45) + url + iIIIiii1_2.i1IIIi1(new byte[]{}, 235) + data.length);
        HttpURLConnection connection = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod(i1IIIi1.i1IIIi1(new byte[]{}, 157));
            connection.setRequestProperty(iIIIiii1_2.i1IIIi1(new byte[]{}, 44), i1IIIi1.i1IIIi1(new byte[]{}, 85));
            // Index 1 of the token array becomes a header value; an array shorter than two throws,
            // and the catch below does not take that exception.
            String userCert = ConfigManager.getInstance().getTokens()[1];
            connection.setRequestProperty(i1IIIi1.i1IIIi1(new byte[]{}, 10), userCert);
            connection.setRequestProperty(iIIIiii1_2.i1IIIi1(new byte[]{}, 97), Long.toString(System.currentTimeMillis()));
            connection.setRequestProperty(i1IIIi1.i1IIIi1(new byte[]{}, 151), NetworkUtils.getNetType(AppContext.getContext()).toString());
            connection.setRequestProperty(iIIIiii1_2.i1IIIi1(new byte[]{}, 62), AppContext.getAppIdentifier());
            connection.setRequestProperty(iIIIiii1_2.i1IIIi1(new byte[]{}, 113), iIIIiii1_2.i1IIIi1(new byte[]{}, 86));

            Logger.debug(TAG, i1IIIi1.i1IIIi1(new byte[]{}, 32));
            // Getting the output stream opens the connection, and the whole array is written in
            // one call.
            os = connection.getOutputStream();
            os.write(data, 0, data.length);
            os.flush();

            // The code is only logged. For error statuses HttpURLConnection's getInputStream
            // throws IOException, so those responses end in the catch and return null.
            int responseCode = connection.getResponseCode();
            is = connection.getInputStream();
            byte[] bytes = IoUtils.toByteArray(is);
            Logger.debug(TAG, String.format(iIIIiii1_2.i1IIIi1(new byte[]{}, 159), url, responseCode));
            return new String(bytes, iIIIiii1_2.i1IIIi1(new byte[]{}, 169));

        } catch (IOException e) {
            Logger.error(TAG, String.format(iIIIiii1_2.i1IIIi1(new byte[]{}, 17), url, e.getMessage()));
        } finally {
            // Input, output and connection are released in that order on both success and failure.
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(os);
            IoUtils.closeQuietly(connection);
        }
        // Reached only after an IOException was caught and logged.
        return null;
    }

    /**
     * http post with the given parameters, signed.
     *
     * @param url   target url
     * @param query request parameters
     * @return the response body, or null on failure
     * @throws IOException
     */
    public static String post(String url, Map<String, String> query) throws IOException {
        // Signing is on by default.
        return post(url, query, true);
    }

    /**
     * http post with the given parameters.
     *
     * @param url    target url
     * @param query  request parameters
     * @param isSign whether to append the signature
     * @return the response body, or null on failure
     * @throws IOException
     */
    public static String post(String url, Map<String, String> query, boolean isSign) throws IOException {
        // Delegates with a fixed method name; request picks its branch by comparing this name.
        return request(iIIIiii1_2.i1IIIi1(new byte[]{}, 151), url, query, isSign);
    }

    /**
     * check the url is valid.
     *
     * @param url target url
     * @return true for success. false for failure.
     */
    public static boolean checkUrl(String url) {
        // TextUtils.isEmpty is true for null as well, so a null or empty url counts as valid
        // without any request.
        if (TextUtils.isEmpty(url)) {
            Logger.debug(TAG, i1IIIi1.i1IIIi1(new byte[]{}, 67));
            return true;
        }
        HttpURLConnection connection = null;
        int redirects = 0;
        int responseCode = 0;
        try {
            while (true) {
                // Trace with repeated 3xx replies: the first pass requests the url, and three more
                // passes each follow one redirect. On the fifth pass redirects is 3, so true is
                // returned without another request.
                if (redirects >= MAX_REDIRECTS) {
                    Logger.debug(TAG, i1IIIi1.i1IIIi1(new byte[]{}, 80));
                    return true;
                }
                // follow the redirect reported by the previous response
                if (responseCode / 100 == 3) {
                    redirects++;
                    // The target comes from a header of the previous response. If the header is
                    // missing, building the URL throws, and the general catch returns false.
                    url = connection.getHeaderField(i1IIIi1.i1IIIi1(new byte[]{}, 26));
                    Logger.debug(TAG, iIIIiii1_2.i1IIIi1(new byte[]{}, 90) + url);
                }
                connection = (HttpURLConnection) new URL(url).openConnection();
                // With automatic redirects off, 3xx codes reach this loop, so the limit above
                // holds.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod(iIIIiii1_2.i1IIIi1(new byte[]{}, 20));
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                responseCode = connection.getResponseCode();
                Logger.debug(TAG, i1IIIi1.i1IIIi1(new byte[]{}, 155) + url + i1IIIi1.i1IIIi1(new byte[]{}, 36) + responseCode);
                // Every code outside 3xx and 5xx counts as reachable, for example 200 or 404 gives
                // true.
                if (responseCode / 100 != 5 && responseCode / 100 != 3) {
                    return true;
                }
                // server errors fail at once, redirects are followed
                if (responseCode / 100 != 3) {
                    return false;
                }
            }
        } catch (ProtocolException e) {
            // Only a ProtocolException whose message contains the given text counts as success;
            // any other falls through to the final false.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(i1IIIi1.i1IIIi1(new byte[]{}, 52))) {
                Logger.debug(TAG, iIIIiii1_2.i1IIIi1(new byte[]{}, 178));
                return true;
            }
        } catch (Exception e) {
            Logger.error(TAG, iIIIiii1_2.i1IIIi1(new byte[]{}, 22) + e.getMessage());
        } finally {
            try {
                // Runs whether the loop returned or threw, so the last connection opened is always
                // released.
                IoUtils.closeQuietly(connection);
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    public static String get(String url) throws IOException {
        // No parameters and no signature.
        return get(url, null, false);
    }

    public static String get(String url, Map<String, String> query) throws IOException {
        // Parameters are signed by default.
        return get(url, query, true);
    }

    public static String get(String url, Map<String, String> query, boolean isSign) throws IOException {
        return request(i1IIIi1.i1IIIi1(new byte[]{}, 160), url, query, isSign);
    }

    /**
     * http request with the given method
     *
     * @param method request method name
     * @param url    URL
     * @param query  Parameters
     * @param isSign Whether to append the signature to the query
     * @return the response body, or null on failure
     */
    private static String request(String method, String url, Map<String, String> query, boolean isSign) {
        byte[] bytes;
        HttpURLConnection connection = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            // With a null query, nothing is added to the url and no body is written.
            String post = null;
            if (query != null) {
                post = buildQuery(query, isSign);
            }
            String reqUrl;
            // The query goes into the url, after a separator, only when the method equals this
            // constant and a query was built.
            if (i1IIIi1.i1IIIi1(new byte[]{}, 98).equals(method) && post != null) {
                reqUrl = url + i1IIIi1.i1IIIi1(new byte[]{}, 236) + post;
            } else {
                reqUrl = url;
            }
            connection = (HttpURLConnection) new URL(reqUrl).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            // One method name only sets the request method. The other, with a non-null query, sets
            // a request property, turns on output and writes the query as the body.
            if (iIIIiii1_2.i1IIIi1(new byte[]{}, 161).equals(method)) {
                connection.setRequestMethod(iIIIiii1_2.i1IIIi1(new byte[]{}, 106));
            } else if (i1IIIi1.i1IIIi1(new byte[]{}, 47).equals(method)) {
                if (post != null) {
                    connection.setRequestMethod(iIIIiii1_2.i1IIIi1(new byte[]{}, 29));
                    connection.setRequestProperty(iIIIiii1_2.i1IIIi1(new byte[]{}, 81), iIIIiii1_2.i1IIIi1(new byte[]{}, 200));
                    connection.setDoOutput(true);
                    bytes = post.getBytes(i1IIIi1.i1IIIi1(new byte[]{}, 18));
                    os = connection.getOutputStream();
                    os.write(bytes, 0, bytes.length);
                    os.flush();
                }
            }
            // The response code triggers the request if no body was written.
            int responseCode = connection.getResponseCode();
            is = connection.getInputStream();
            bytes = IoUtils.toByteArray(is);
            Logger.debug(TAG, String.format(i1IIIi1.i1IIIi1(new byte[]{}, 131), url, responseCode));
            return new String(bytes, i1IIIi1.i1IIIi1(new byte[]{}, 120));

        } catch (Exception e) {
            Logger.error(TAG, i1IIIi1.i1IIIi1(new byte[]{}, 71), e);
            return null;
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(os);
            IoUtils.closeQuietly(connection);
        }

    }

    /**
     * Keys and values are URL-encoded, and empty keys are dropped. When isSign is set, one more
     * encoded pair holding the result of sign is added at the end.
     */
    private static String buildQuery(Map<String, String> query, boolean isSign) {
        StringBuilder params = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey()))
                    continue;
                // A separator goes only between pairs, so the result never starts with one.
                if (params.length() > 0) {
                    params.append(iIIIiii1_2.i1IIIi1(new byte[]{}, 243));
                }
                params.append(URLEncoder.encode(entry.getKey(), iIIIiii1_2.i1IIIi1(new byte[]{}, 92)));
                params.append(iIIIiii1_2.i1IIIi1(new byte[]{}, 220));
                // A null value is replaced by a constant string before encoding. sign, by
                // contrast, appends null values as the text null.
                params.append(URLEncoder.encode((entry.getValue() == null) ? iIIIiii1_2.i1IIIi1(new byte[]{}, 52) : entry.getValue(), i1IIIi1.i1IIIi1(new byte[]{}, 22)));
            }
            if (isSign) {
                // The signature is computed over the raw, unencoded map, not over the built
                // string.
                final String signature = sign(query);
                // If every key was empty, the signature pair stands alone with no separator before
                // it.
                if (params.length() > 0) {
                    params.append(i1IIIi1.i1IIIi1(new byte[]{}, 101));
                }
                params.append(URLEncoder.encode(i1IIIi1.i1IIIi1(new byte[]{}, 132), i1IIIi1.i1IIIi1(new byte[]{}, 88)));
                params.append(i1IIIi1.i1IIIi1(new byte[]{}, 96));
                params.append(URLEncoder.encode(signature, i1IIIi1.i1IIIi1(new byte[]{}, 210)));
            }
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, i1IIIi1.i1IIIi1(new byte[]{}, 90));
        }

        return params.toString();
    }

    /**
     * signature: digest of every non-empty key in sorted order, each followed by its value,
     * plus a fixed suffix
     *
     * @param query all param need to sign
     * @return signature string
     */
    public static String sign(Map<String, String> query) {
        // Sorting makes the result independent of map order. For example, {b=2, a=1} builds a1b2
        // followed by the fixed suffix, and that string goes to HashUtils.digestToHex.
        StringBuilder builder = new StringBuilder();
        if (query != null) {
            List<String> keys = new ArrayList<String>(query.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                // Empty keys are skipped here just as in buildQuery, so they never affect the
                // signature.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                builder.append(key).append(query.get(key));
            }
        }
        // The suffix is added even when the query is null or empty, so a signature is still
        // returned in that case.
        builder.append(iIIIiii1_2.i1IIIi1(new byte[]{}, 191));
        return HashUtils.digestToHex(builder.toString());
    }

}
