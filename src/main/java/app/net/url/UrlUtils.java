/*
 * String-level URL helpers: replaceParam rewrites one parameter through a regex built from decoded
 * fragments around the key, and replaceParams applies it for each map entry. hasAnyQueryParam
 * checks parsed query names against a list. buildQuery URL-encodes key/value pairs into a query
 * string, dropping pairs with null values.
 */
package app.net.url;

import android.net.Uri;
import android.text.TextUtils;

import app.ads.interstitial.Logger;
import app.network.http2.KeyValuePair;
import app.strings.codec.table.core.StringDecoder;
import app.strings.codec.table.core.StringTable;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlUtils {
    /** 替换参数 */
    public static String replaceParam(String url, String key, String value) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            String trimmedUrl = url.trim();
            String trimmedKey = key.trim();
            if (!TextUtils.isEmpty(trimmedUrl) && !TextUtils.isEmpty(trimmedKey)) {
                // The key enters the pattern and the value enters the replacement unescaped, so
                // regex characters in the key and '$' or '\' in the value are interpreted by
                // replaceAll; the url is returned trimmed only on this path.
                url = trimmedUrl.replaceAll(StringDecoder.decode(new byte[]{}, 91) + trimmedKey + StringTable.decode(new byte[]{}, 251), trimmedKey + StringTable.decode(new byte[]{}, 207) + value);
            }
        }

        return url;
    }

    /** 检查URL是否有任意查询参数 */
    public static boolean hasAnyQueryParam(String url, List<String> paramList) {
        if (!TextUtils.isEmpty(url) && paramList != null && !paramList.isEmpty()) {
            boolean has = false;

            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {

            }

            if (uri == null) {
                return false;
            }

            // For an opaque URI such as "mailto:x" Android throws UnsupportedOperationException
            // here, and nothing in this method catches it.
            Set<String> params = uri.getQueryParameterNames();
            if (params == null || params.isEmpty()) {
                return false;
            }

            // Names are compared exactly and case-sensitively; the first match ends the loop.
            for (String param : paramList) {
                if (params.contains(param)) {
                    has = true;
                    break;
                }
            }

            return has;
        } else {
            return false;
        }
    }

    /**
     * 替换URL中指定参数. 忽略未出现的参数. 逐项调用 {@link UrlUtils#replaceParam(String, String, String)}
     */
    public static String replaceParams(String url, Map<String, String> paramMap) {
        if (TextUtils.isEmpty(url) || paramMap == null || paramMap.isEmpty()) {
            return url;
        }

        // 替换参数
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            // Replacements run in map iteration order, each on the result of the previous one.
            if (entry == null) {
                continue;
            }
            url = UrlUtils.replaceParam(url, entry.getKey(), entry.getValue());
        }

        return url;
    }

    /** 键值对转换成查询字符串, 编码失败时返回 null */
    public static String buildQuery(List<KeyValuePair> queryItems) {
        StringBuffer sb = new StringBuffer();
        if (queryItems != null) {
            for (KeyValuePair item : queryItems) {
                try {
                    // 忽略为空的项
                    if (item.getSecond() == null) {
                        continue;
                    }
                    // Each pair becomes encoded key, separator, encoded value, trailing separator:
                    // two pairs give k1 S v1 T k2 S v2 T before the trim below.
                    sb.append(URLEncoder.encode(item.getFirst(), StringTable.decode(new byte[]{}, 42)));
                    sb.append(StringTable.decode(new byte[]{}, 0));
                    sb.append(URLEncoder.encode(item.getSecond(), StringDecoder.decode(new byte[]{}, 208)));
                    sb.append(StringDecoder.decode(new byte[]{}, 219));
                } catch (Exception e) {
                    String msg = StringDecoder.decode(new byte[]{}, 55) + e.toString();
                    Logger.info(StringTable.decode(new byte[]{}, 98), msg);
                    String dataMsg = StringTable.decode(new byte[]{}, 157) + item.toString();
                    Logger.info(StringDecoder.decode(new byte[]{}, 204), dataMsg);
                    return null;
                }
            }
        }

        // 删除最后多余的分隔符
        if (sb.length() > 0) {
            // Drops the trailing separator; an empty list or one where every value is null gives
            // "".
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }
}
