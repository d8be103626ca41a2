/*
 * Picks its inputs from the launch Intent's extras by value type, not by key: any Long becomes the
 * ad id and any network-URL string becomes the address. When several extras match, later keys in
 * the bundle's iteration order overwrite earlier ones. Back walks the WebView history before
 * leaving, and onDestroy releases the WebView.
 */
package com.miui.zeus.mimo.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ad.cache.AdInfoCache;
import app.ad.launch.IntentLauncherFactory;

/**
 * 广告的落地页、隐私与权限页：打开页面地址（附带的网址，没有时用广告的落地页地址）。
 * 广告由附带的广告 id 从 AdInfoCache 取回。非 http(s) 的跳转交给 IntentLauncher。
 */
public class WebViewActivity extends Activity {
    public WebView webView;
    public BaseAdInfo adInfo;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof Long) {
                    adInfo = AdInfoCache.get((Long) value);
                } else if (value instanceof String && URLUtil.isNetworkUrl((String) value)) {
                    url = (String) value;
                }
            }
        }
        // The ad's landing page is used only when no network-URL extra was found; with neither,
        // the activity closes before any WebView is created.
        if (TextUtils.isEmpty(url) && adInfo != null) {
            url = adInfo.getLandingPageUrl();
        }
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String target = request.getUrl().toString();
                if (URLUtil.isNetworkUrl(target)) {
                    // Returning false lets the WebView load http and https links itself; returning
                    // true marks every other scheme as handled here.
                    return false;
                }
                IntentLauncherFactory.create().launch(WebViewActivity.this, target,
                        adInfo != null ? adInfo.getPackageName() : null);
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // webView stays null when onCreate returned early, hence the check; setting it to null
        // afterwards keeps onBackPressed from touching a destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
