/*
 * Builds one string and returns its hash from HashUtils, never the string itself. The string
 * starts with a decoded prefix, then the two leading arguments, then a query of the given pairs
 * sorted by key and URL-encoded, then the feedback handler.
 */
package app.net.url;

import android.text.TextUtils;

import app.network.http2.KeyValuePair;
import app.ads.interstitial.HashUtils;

import codec.ByteStringDecoder;
import codec.StringDecoder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SignedQueryBuilder {
    public static String buildQuery(final String whatever, final String platformApiKey, List<KeyValuePair> pairs, final String feedbackHandler) {
        StringBuilder signature = new StringBuilder();
        StringBuilder queryBuilder = new StringBuilder();
        // When pairs is null, the prefix and both leading arguments are also left out, and only
        // the decoded separator plus feedbackHandler is hashed.
        if (pairs != null) {
            signature.append(ByteStringDecoder.decode(new byte[]{}, 168));
            signature.append(ByteStringDecoder.decode(new byte[]{}, 172));
            signature.append(whatever)
                    .append(ByteStringDecoder.decode(new byte[]{}, 67))
                    .append(platformApiKey).append(StringDecoder.decode(new byte[]{-127}, 139));
            Map<String, KeyValuePair> hashedPairs = new HashMap<String, KeyValuePair>();
            List<String> sortedPairsKeyOrder = new ArrayList<>();
            for (KeyValuePair pair : pairs) {
                // Null pairs and pairs with empty keys are skipped. A repeated key is listed once,
                // but the later pair overwrites the value, so (a,1),(a,2) emits only a=2.
                if (pair != null && !TextUtils.isEmpty(pair.getFirst())) {
                    String key = pair.getFirst();
                    if (!hashedPairs.containsKey(key))
                        sortedPairsKeyOrder.add(key);
                    hashedPairs.put(key, pair);
                }
            }
            // Natural String ordering makes the result independent of input order; for example,
            // keys b, a are emitted as a then b.
            Collections.sort(sortedPairsKeyOrder);
            for (String key : sortedPairsKeyOrder) {
                if (queryBuilder.length() > 0) {
                    queryBuilder.append(StringDecoder.decode(new byte[]{70}, 96));
                }
                // The single-argument URLEncoder.encode uses the platform default encoding.
                queryBuilder.append(URLEncoder.encode(key));
                queryBuilder.append(StringDecoder.decode(new byte[]{122}, 71));
                // A pair with a null second value makes URLEncoder.encode throw a
                // NullPointerException.
                queryBuilder.append(URLEncoder.encode(hashedPairs.get(key).getSecond()));
            }
        }
        queryBuilder.append(ByteStringDecoder.decode(new byte[]{}, 1)).append(feedbackHandler);
        signature.append(queryBuilder);
        return HashUtils.hash(signature.toString());
    }
}
