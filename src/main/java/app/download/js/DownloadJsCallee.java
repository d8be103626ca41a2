/*
 * WebView JavaScript callee that runs the base download handling and then hands PopupAdManager a
 * copy of its ad info stamped with the download start time.
 */
package app.download.js;

import android.content.Context;
import android.webkit.WebView;

import com.miui.zeus.landingpage.sdk.js.LPJsCallee;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.install.PopupAdManager;

public class DownloadJsCallee extends LPJsCallee {

    public BaseAdInfo adInfo;

    public DownloadJsCallee(Context context, WebView webView, BaseAdInfo info) {
        super(context, webView);
        this.adInfo = info;
    }

    @Override
    public void downloadStart(String url) {
        super.downloadStart(url);
        // The copy carries its own start time, so the held adInfo stays unchanged across repeated
        // downloads.
        BaseAdInfo adInfo = cloneAdInfo(this.adInfo);

        if (adInfo != null) {
            adInfo.setDownloadStartTime(System.currentTimeMillis());
        }

        // When adInfo is null, null is passed on to PopupAdManager.
        PopupAdManager.getInstance().addAdInfo(adInfo);
    }

    public final BaseAdInfo cloneAdInfo(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return null;
        }

        return baseAdInfo.cloneByJson();
    }
}
