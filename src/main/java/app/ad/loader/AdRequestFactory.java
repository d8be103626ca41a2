/*
 * Builds a fresh ReportRequest on each call. It passes one of two fixed constructor arguments,
 * chosen by whether the user has agreed to the privacy terms.
 */
package app.ad.loader;

import app.ads.interstitial.AppContext;

import encoded.strings.codec.runtime.decoder.ByteStringDecoder;
import encoded.strings.codec.runtime.decoder.StringDecoder;

public class AdRequestFactory {

    /**
     * 创建广告请求
     */
    public static ReportRequest create() {
        if (AppContext.isPrivacyAgreed()) {
            return new ReportRequest(ByteStringDecoder.decode(new byte[]{}, 228));
        } else {
            return new ReportRequest(StringDecoder.decode(new byte[]{}, 13));
        }
    }

}
