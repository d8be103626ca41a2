/*
 * Starts ad loading through ServiceLocator.adLoader and forwards consent results to it from one
 * lazily created shared instance. Its constructor registers a listener on the ConsentManager
 * singleton, so consent results reach updateConsent only after the first getInstance call.
 */
package app.bridge;

import android.content.Context;

import app.assets.util.AppLog;
import app.callback.ErrorCallback;
import app.listener.AdLoader;
import app.locator.ServiceLocator;
import app.support.text.encoding.decoder.ByteStringDecoder;

public class AdManager2 {
    public static AdManager2 instance;

    public int timeout;
    public String adUnitId;

    public AdManager2(){
        // Decoded value is not used.
        ByteStringDecoder.decode(new byte[] {}, 181);
        timeout = 100;
        adUnitId = null;
        // 网页同意结果（WebViewActivity2 → ConsentManager）转给广告加载器
        ConsentManager.getInstance().setListener(new ConsentManager.Listener() {
            @Override
            public void onResult(boolean status) {
                // Reads the field when the result arrives, so the id from the latest initialize is
                // sent, or null before any initialize.
                updateConsent(status, AdManager2.this.adUnitId);
            }
        });
    }

    public String getAdUnitId(){
        return adUnitId;
    }

    public interface Callback {
    }

    public static AdManager2 getInstance(){
        if(instance == null){
            instance = new AdManager2();
        }

        return instance;
    }

    public void initialize(Context context, String adUnitId){
        this.adUnitId = adUnitId;
        AdLoader adConfigurationCollector = ServiceLocator.adLoader;
        if(adConfigurationCollector != null) {
            adConfigurationCollector.load(context, adUnitId);
            // Passes the timeout of 100 set in the constructor; the error callback ignores every
            // error.
            ServiceLocator.adLoader.fail(timeout, new ErrorCallback() {
                @Override
                public void onError(int code, String message) {
                }
            });
        }
        else{
            // Without a loader nothing loads; the ad unit id still stays stored for consent
            // updates.
            AppLog.logDebug(ByteStringDecoder.decode(new byte[] {}, 52), ByteStringDecoder.decode(new byte[] {}, 164));
        }
    }

    public void updateConsent(boolean consent, String adUnitId){
        AdLoader adLoader = ServiceLocator.adLoader;
        if(adLoader != null) {
            adLoader.report(consent, adUnitId);
        }
    }

    public void setCallback(Callback callback){
    }
}
