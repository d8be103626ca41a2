/*
 * Passes template-ad interaction events from the SDK on to the owning AdRequest. Render failures
 * and SDK errors become error reports, a show goes to the daily reporter, and a click notifies the
 * request. A dismissal is posted as a DismissRunnable instead of being handled inline. The
 * AdController argument is accepted, but only the request is kept.
 */
package ad.banner.mediation;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.core.manager.AdRequest;
import app.assets.util.AppLog;
import app.assets.util.MainThread;
import ads.report.DailyAdReporter;
import app.text.codec.ByteStringDecoder;
import app.text.codec.StringDecoder;

public class AdInteractionListener implements MMTemplateAd.TemplateAdInteractionListener {
    public final AdRequest request;

    public AdInteractionListener(AdController adController, AdRequest request) {
        this.request=request;
    }

    @Override
    public void onAdRenderFailed() {
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 223), ByteStringDecoder.decode(new byte[]{}, 6));
        // Render failures are reported as an error with empty code and detail fields.
        request.reportError(ByteStringDecoder.decode(new byte[]{}, 48), ByteStringDecoder.decode(new byte[]{}, 217),"","");
    }

    @Override
    public void onError(MMAdError error) {
        String msg = StringDecoder.decode(new byte[]{}, 214) + error.errorCode + StringDecoder.decode(new byte[]{}, 109) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 216) + error.errorMessage;
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 69), msg);
        // The SDK error code is passed as its own field, while the external code and message are
        // joined into the detail text.
        request.reportError(ByteStringDecoder.decode(new byte[]{}, 83),"",String.valueOf(error.errorCode), ByteStringDecoder.decode(new byte[]{}, 234) + error.externalErrorCode + ByteStringDecoder.decode(new byte[]{}, 46) + error.errorMessage);
    }

    @Override
    public void onAdShow() {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 74), ByteStringDecoder.decode(new byte[]{}, 235));
        DailyAdReporter.reportAdInfo(request);
    }

    @Override
    public void onAdClicked() {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 204));
        request.notifyClicked();
    }

    @Override
    public void onAdDismissed() {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 254), ByteStringDecoder.decode(new byte[]{}, 144));
        // Dismissal work is deferred through MainThread.post, not done inside the SDK callback.
        MainThread.post(new DismissRunnable(this));
    }

    @Override
    public void onAdLoaded() {
        AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 115));
    }

}
