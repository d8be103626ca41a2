/*
 * Handles a broadcast whose data URI names a package. If the popup manager gives back an ad for
 * that package, the ad is queued as a popup again. This only happens when the ad's download
 * started no more than one hour earlier. Broadcasts without a URI or package name are ignored.
 */
package ad.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.interstitial.Logger;
import app.ads.interstitial.TimeUtils;
import common.text.codec.internal.decode.StringDecoder;

public class PackageInstallReceiver extends BroadcastReceiver {

    /**
     * Age limit on the download start; a delay exactly equal to it still passes, because the check
     * uses a strict greater-than.
     */
    public static final long MAX_DELAY_MS = TimeUtils.MILLIS_PER_HOUR;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        // For a URI such as package:com.example.app, the scheme-specific part is com.example.app.
        String pkg = uri.getSchemeSpecificPart();
        if (TextUtils.isEmpty(pkg)) {
            return;
        }

        Logger.info(StringDecoder.decode(new byte[]{}, 12), pkg);

        // A null result means no ad is linked to this package, so handling stops.
        BaseAdInfo baseAdInfo = PopupAdManager.getInstance().removeAdByPackage(pkg);
        if (baseAdInfo == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Worked example: a download that started 30 minutes ago passes, and one from 2 hours ago
        // is dropped. A start time later than now gives a negative delay, which also passes.
        long delay = now - baseAdInfo.getDownloadStartTime();
        if (delay > MAX_DELAY_MS) {
            // expired, ignore it
            return;
        }

        // The same now value becomes the popup's timestamp, so the age check and the record agree
        // on the time.
        PopupAdManager.getInstance().addPopup(baseAdInfo, now);
    }
}
