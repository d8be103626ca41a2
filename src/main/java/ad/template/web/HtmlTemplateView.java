/*
 * Shows HTML ad content in a WebView that the constructor creates and adds so that it fills this
 * frame. loadHtmlContent swaps the JavaScript bridge, binding a new one to the current listener,
 * and then loads the HTML string. Detaching from the window stops and destroys the WebView and
 * nulls it, so loading after detach is not supported. The listener must be set before loading,
 * since the bridge captures it at that moment.
 */
package ad.template.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

import app.ad.template.TemplateAdView;
import app.ad.template.WebJsInterface;

public class HtmlTemplateView extends EventRecordFrameLayout {
    public WebView webView;
    public TemplateAdView.WebEventListener uiControllerAdListener;
    public WebViewClient webViewClient = new WebViewClient(){};
    public HtmlTemplateView(Context context) {
        super(context);
        setupWebView(context);
    }
    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView(Context context) {
        // The WebView is built on the application context, not the context passed in.
        webView = new WebView(context.getApplicationContext());
        webView.setWebViewClient(webViewClient);
        // JavaScript is on so the page can call the bridge added in loadHtmlContent. File access
        // and password saving are off, and background color 0 leaves it transparent.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.setBackgroundColor(0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(webView, layoutParams);
    }
    public void loadHtmlContent(String htmlContent) {
        // Null or empty input returns early and leaves the current page as it is.
        if (TextUtils.isEmpty(htmlContent)) {
            return;
        }
        // Earlier bridge names are removed before one is added, so repeated loads do not stack
        // bridges and each page sees the current listener.
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 26));
        webView.removeJavascriptInterface(ByteStringDecoder.decode(new byte[]{}, 97));
        webView.removeJavascriptInterface(ByteStringDecoder.decode(new byte[]{}, 24));
        WebJsInterface jsInterface = new WebJsInterface(uiControllerAdListener);
        webView.addJavascriptInterface(jsInterface, StringDecoder.decode(new byte[]{}, 99));
        // The content loads with a null base URL and a null history URL.
        webView.loadDataWithBaseURL(null, htmlContent,
                ByteStringDecoder.decode(new byte[]{}, 116),
                ByteStringDecoder.decode(new byte[]{}, 98), null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Children are removed, then the WebView is stopped, paused, cleared and destroyed. The
        // field is set to null so a second detach skips this block.
        removeAllViews();
        if(webView != null) {
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Only read when loadHtmlContent builds the bridge, so a change made after loading does not
     * reach the current page.
     */
    public void setTemplateUIControllerAdListener(TemplateAdView.WebEventListener uiControllerAdListener) {
        this.uiControllerAdListener = uiControllerAdListener;
    }
}
