/*
 * Parses a URL to its host with java.net.URL and checks that host against three decoded suffixes,
 * logging the extracted host at debug level on every call.
 */
package app.ads.interstitial;

import android.text.TextUtils;

import app.strings.decoder.ByteStringDecoder;
import app.strings.decoder.StringDecoder;

import java.net.URL;

public class UrlUtils {
    public static boolean isTrustedHost(String url) {
        String host = extractHost(url);
        // An unparsable or null URL yields an empty host, so it is rejected before any suffix
        // test.
        if (TextUtils.isEmpty(host))
            return false;

        return host.endsWith(StringDecoder.decode(new byte[]{}, 85))
                || host.endsWith(ByteStringDecoder.decode(new byte[]{}, 25))
                || host.endsWith(ByteStringDecoder.decode(new byte[]{}, 228));
    }

    public static String extractHost(String url) {
        String host = "";
        try {
            URL u = new URL(url);
            host = u.getHost();
        } catch (Exception e) {
            // Logged at error level, which passes at the default logLevel; the host stays empty
            // and is still returned.
            Logger.error(StringDecoder.decode(new byte[]{}, 46),
                    StringDecoder.decode(new byte[]{}, 197), e);
        }
        String msg = StringDecoder.decode(new byte[]{}, 24) + host;
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 246), msg);
        return host;
    }
}
