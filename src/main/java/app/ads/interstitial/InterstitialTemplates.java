/*
 * Classifies an ad's interstitial template in two ways. One checks the enum that
 * InterstitialTemplateType.typeOf derives from the ad. The other compares the raw template-type
 * string against a fixed list. Both return false for a null ad or an unmatched value.
 */
package app.ads.interstitial;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.strings.StringDecoder;
import app.strings.ByteStringDecoder;

public class InterstitialTemplates {
    
    /**
     * Four enum constants count as a match, including the horizontal and default variants. Any
     * other constant falls through the switch and leaves false.
     */
    public static boolean isCdTemplate(BaseAdInfo adInfo) {
        boolean result = false;
        if (adInfo == null) {
            return result;
        }
        InterstitialTemplateType adType = 
            InterstitialTemplateType.typeOf(adInfo);
        if (adType == null) {
            return result;
        }
        switch (adType) {
            case TEMPLATE_CD:
            case TEMPLATE_CD_HORIZONTAL:
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Matches only by exact, case-sensitive equals against eight fixed strings. Null or empty
     * template types are turned away first.
     */
    public static boolean isKnownCdTemplateName(BaseAdInfo adInfo) {
        boolean result = false;
        if (adInfo == null) {
            return result;
        }
        String templateType = adInfo.getTemplateType();
        if (TextUtils.isEmpty(templateType)) {
            return result;
        }
        if (templateType.equals(StringDecoder.decode(new byte[]{}, 85))
                || templateType.equals(ByteStringDecoder.decode(new byte[]{}, 28))
                || templateType.equals(StringDecoder.decode(new byte[]{}, 178))
                || templateType.equals(StringDecoder.decode(new byte[]{}, 127))
                || templateType.equals(StringDecoder.decode(new byte[]{}, 18))
                || templateType.equals(StringDecoder.decode(new byte[]{}, 161))
                || templateType.equals(StringDecoder.decode(new byte[]{}, 81))
                || templateType.equals(ByteStringDecoder.decode(new byte[]{}, 113))) {
            result = true;
        }
        return result;
    }
}
