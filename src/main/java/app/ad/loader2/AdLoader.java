/*
 * Sends ad requests to app.ad.loader.AdLoader after a network check, through one lazily created
 * shared instance. request first probes the network using the application context. If the probe
 * fails, it puts an error message in an ErrorInfo, hands it to the request's listener and does not
 * load. Otherwise it logs when neither Wi-Fi nor 4G is allowed, and still passes the request to
 * the wrapped loader.
 */
package app.ad.loader2;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import app.sdk.ad.core.impl.loader.model.AdRequestData;
import app.ads.interstitial.AppContext;
import app.ads.interstitial.Logger;
import app.error.ErrorInfo;
import app.net.url.NetUtils;
import strings.codec.base.impl.decode.ByteStringDecoder;
import strings.codec.base.impl.decode.StringDecoder;

public class AdLoader implements AdLoadCallback {

    public static AdLoader instance;

    public static AdLoadCallback getInstance(){
        // The second null check inside the class lock means only the first thread to take the lock
        // creates the instance.
        if(instance==null)
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader();
                }
            }
        return instance;
    }

    /**
     * Created once per instance; every request that passes the probe goes to its load method.
     */
    public app.ad.loader.AdLoader request;
    public AdLoader(){
        request = new app.ad.loader.AdLoader();
    }

    @Override
    public void request(AdRequestData requestData) {
        Logger.info(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 71));
        try {
            Context context= AppContext.getContext();
            // no usable network: report the error to the request's listener
            if(!NetUtils.probeNetState(context)) {
                Logger.warn(ByteStringDecoder.decode(new byte[]{}, 22), ByteStringDecoder.decode(new byte[]{}, 163));
                ErrorInfo errorInfo=new ErrorInfo();
                errorInfo.setErrorMsg(StringDecoder.decode(new byte[]{}, 41));
                requestData.listener.onError(errorInfo);
                return;
            }
            // True if either Wi-Fi or 4G is allowed; a false result is only logged, and loading
            // continues below.
            boolean isNetAllow=NetUtils.isNetAllowed(context, AdNetType.NETWORK_WIFI.value()) || NetUtils.isNetAllowed(context, AdNetType.NETWORK_4G.value());
            if(!isNetAllow){
                Logger.debug(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 175));
            }
            Logger.info(ByteStringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 236));
            request.load(requestData);
        }catch (Exception e){
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 151), e);
        }
    }

}
