/*
 * Exposes four methods to page JavaScript through @JavascriptInterface. Each only writes a debug
 * log line and ignores its input, so page events change no state here.
 */
package ads.overlay;

import android.webkit.JavascriptInterface;

import app.ads.interstitial.Logger;
import codec.ByteStringDecoder;
import codec.StringDecoder;

public class WebBridge {
    /**
     * javascript接口 点击事件，仅记录日志
     *
     * @param clickId 页面传入的点击标识
     */
    @JavascriptInterface
    public void onClick(String clickId) {
        // clickId is not used; the logged text is fixed.
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 154),
                StringDecoder.decode(new byte[]{}, 4));
    }

    /**
     * javascript接口 关闭事件，仅记录日志
     */
    @JavascriptInterface
    public void onClose() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 54), ByteStringDecoder.decode(new byte[]{}, 129));
    }

    /**
     * javascript接口 点击应用隐私政策，仅记录日志
     */
    @JavascriptInterface
    public void clickAppPrivacy() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 108));
    }

    /**
     * javascript接口 点击应用权限说明，仅记录日志
     */
    @JavascriptInterface
    public void clickAppPermission() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 186));
    }
}
