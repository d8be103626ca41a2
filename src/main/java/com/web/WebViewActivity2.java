/*
 * Activity that shows a page in a WebView, with the URL taken from an intent extra. onCreate sets
 * the layout, finds the view, reads the URL and then configures and loads it, and that order
 * matters. The page reports a description string through an injected JavaScript bridge, and a
 * match against a fixed value sets ConsentManager consent to true, while any other value sets it
 * to false. On each pause, consent is reset to false unless a match was reported. Links to the
 * starting URL's host stay in the view, and others go to an external app.
 */
package com.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ss.qjgs.mi.R;

import app.bridge.ConsentManager;
import app.assets.util.AppLog;
import app.common.text.codec.decode.ByteStringDecoder;
import app.common.text.codec.decode.StringDecoder;

/**
 * WebView展示界面 <br>
 * <p>
 * 支持JavaScript交互。 <br>
 */
public class WebViewActivity2 extends AppCompatActivity {
    /**
     * Null when the intent lacks the extra, which makes setupWebView show a toast and finish. It
     * is also the host reference for link routing.
     */
    public String url; // 要打开的页面
    public WebView webView; // WebView 组件

    public String prefix = StringDecoder.decode(new byte[]{}, 138); // 打印信息前缀

    /**
     * Written by the bridge, read in onPause, and reset in onCreate after loading starts.
     */
    public boolean descriptionMatched = false; // 跳转的页面已检测到特定字段

    /**
     * Its method is callable from page script under the injected name. It runs on a WebView worker
     * thread rather than the main thread.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void showDescription(String desc) {
            AppLog.debugMessage(prefix, ByteStringDecoder.decode(new byte[]{}, 74) + url
                    + ByteStringDecoder.decode(new byte[]{}, 225) + desc);
            // A null desc throws here because equals is called on it.
            if (desc.equals(StringDecoder.decode(new byte[]{}, 88))) {
                descriptionMatched = true;
                ConsentManager.getInstance().setConsent(true);
            } else {
                descriptionMatched = false;
                ConsentManager.getInstance().setConsent(false);
            }
        }
    }

    public final void findWebView() {
        // The layout ly8 must already be set and contain zwo, or webView stays null and
        // setupWebView throws.
        webView = (WebView) findViewById(R.id.zwo);
    }

    /**
     * Must run after findWebView and after url is read, since it loads url directly.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);

        // Enable JavaScript
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{},
                9));

        // Customize the WebView as needed
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // The mixed-content setting exists only from API 21 and the safe-browsing setting only
        // from API 26, so each call is guarded by SDK version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }
        // finish() does not return from this method, so the WebViewClient below is still attached
        // even when there is no URL.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            // 错误弹窗
            Resources res = getResources();
            Configuration config = res.getConfiguration();
            // The toast text is picked by comparing the device locale's language with a fixed
            // code.
            if (config.locale.getLanguage().equalsIgnoreCase(ByteStringDecoder.decode(new byte[]{}, 71))) {
                Toast.makeText(this,ByteStringDecoder.decode(new byte[]{}, 40), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, StringDecoder.decode(new byte[]{},
                        173), Toast.LENGTH_SHORT).show();
            }
            finish();
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 本站内的链接在此打开，其他站点的链接交给系统浏览器
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebViewActivity2.this.url).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception ignore) {
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After every finished page, a fixed decoded string is loaded into the view before
                // the superclass call.
                view.loadUrl(ByteStringDecoder.decode(new byte[]{}, 48));
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 请求失败处理
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ly8);

        findWebView();
        // Read before setupWebView because that method loads it immediately.
        url = getIntent().getStringExtra(StringDecoder.decode(new byte[]{},
                34));
        setupWebView();

        // Safe to reset here because loadUrl is asynchronous, so bridge calls arrive only
        // afterwards.
        descriptionMatched = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Consent is withdrawn on every pause unless the page has reported the matching
        // description.
        if (!descriptionMatched) {
            ConsentManager.getInstance().setConsent(false);
        }
    }
}
