/*
 * Overrides four WebBridge JS callbacks. Each one calls super first and then forwards to the
 * template listener, if one was given, with onClose mapped to onDismiss.
 */
package app.ad.template;

import android.webkit.JavascriptInterface;

import ads.overlay.WebBridge;

/**
 * H5 模板页面调用的 JS 接口：在 WebBridge 记日志之外，把点击、关闭、隐私与权限事件交给模板的监听。
 */
public class WebJsInterface extends WebBridge {
    /**
     * May be null; then calls reach only the WebBridge behavior.
     */
    private final TemplateAdView.WebEventListener listener;

    public WebJsInterface(TemplateAdView.WebEventListener listener) {
        this.listener = listener;
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, not the main thread, so
     * listener code that touches views must switch threads itself.
     */
    @Override
    @JavascriptInterface
    public void onClick(String clickId) {
        super.onClick(clickId);
        if (listener != null) {
            listener.onClick(clickId);
        }
    }

    @Override
    @JavascriptInterface
    public void onClose() {
        super.onClose();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    @JavascriptInterface
    public void clickAppPrivacy() {
        super.clickAppPrivacy();
        if (listener != null) {
            listener.onAppPrivacy();
        }
    }

    @Override
    @JavascriptInterface
    public void clickAppPermission() {
        super.clickAppPermission();
        if (listener != null) {
            listener.onAppPermission();
        }
    }
}
