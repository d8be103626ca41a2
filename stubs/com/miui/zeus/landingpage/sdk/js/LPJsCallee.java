// Stand-in for the landing-page SDK's JavaScript bridge base (outside code): the page calls
// downloadStart(url); subclasses add their own handling.
package com.miui.zeus.landingpage.sdk.js;

import android.content.Context;
import android.webkit.WebView;

public class LPJsCallee {
    public LPJsCallee(Context context, WebView webView) {
    }

    public void downloadStart(String url) {
    }
}
