/*
 * Requests a native ad by id and turns the result into callbacks on the app's load listener.
 * loadAd stores the listener and sends a request to the shared AdLoader; both success and error
 * results are moved to the main thread before handling. On success only the first ad in the list
 * is used. It is handed to the interactor, so later view and click tracking refers to it, and it
 * is wrapped in a NativeAdWrapper for onAdLoadSuccess. bindView and destroy just forward to that
 * interactor.
 */
package ad.mimo.nativead;

import android.view.View;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ads.interstitial.Logger;
import app.ads.interstitial.ThreadUtils;
import app.ad.loader.AdCallback;
import app.sdk.ad.core.impl.loader.model.AdRequestData;
import app.ad.loader2.AdLoader;
import app.error.ErrorInfo;
import guard.strings.codec.core.impl.StringCipher;
import guard.strings.codec.core.impl.StringDecoder;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class NativeAdLoader {

    public com.miui.zeus.mimo.sdk.NativeAd.NativeAdLoadListener mNativeAdLoadListener;
    public NativeAdInteractor mNativeAdInteractor;

    public NativeAdLoader() {
        mNativeAdInteractor = new NativeAdInteractor();
    }

    public void destroy() {
        if (mNativeAdInteractor != null) {
            mNativeAdInteractor.release();
        }
    }

    public void loadAd(String adId, com.miui.zeus.mimo.sdk.NativeAd.NativeAdLoadListener adLoadListener) {
        // The callbacks read this field when results arrive, so calling loadAd again sends any
        // pending result to the newer listener.
        mNativeAdLoadListener = adLoadListener;
        AdRequestData requestData = new AdRequestData();
        requestData.version = 1;
        requestData.adId = adId;
        // The ad type goes out as the string "1", not as a number.
        requestData.adType = String.valueOf(1);
        requestData.listener = new AdCallback() {
            @Override
            public void onSuccess(final List<BaseAdInfo> adList) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAdList(adList);
                    }
                });

            }

            @Override
            public void onError(final ErrorInfo errorInfo) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAdError(errorInfo);
                    }
                });
            }
        };
        AdLoader.getInstance().request(requestData);
    }

    public void bindView(View view, com.miui.zeus.mimo.sdk.NativeAd.NativeAdInteractionListener listener) {
        mNativeAdInteractor.bindView(view, listener);
    }

    public final void invokeDspWeightCallback(BaseAdInfo baseAdInfo) {
        // Without DSP weights nothing is forwarded and only a debug line is logged.
        if (baseAdInfo.getDspWeight() == null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 14));
            return;
        }
        try {
            Class<?> clazz = null;
            Method method = null;
            // Only forwards the weights when the listener's class name matches
            if (mNativeAdLoadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 194))) {
                clazz = Class.forName(StringCipher.decode(new byte[]{}, 111));
                method = clazz.getMethod(StringCipher.decode(new byte[]{}, 210), JSONArray.class);
                method.setAccessible(true);
                method.invoke(mNativeAdLoadListener, baseAdInfo.getDspWeight());
            }
        } catch (Exception e) {
            // Any reflection failure is logged and swallowed, so handleAdList still goes on to
            // deliver the ad.
            Logger.error(StringCipher.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 62), e);
        }
    }

    public final void handleAdList(List<BaseAdInfo> adInfoList) {
        ErrorInfo errorInfo = null;
        // Example: a list of three ads yields only adList.get(0). A null or empty list, or a null
        // first entry, ends in onAdLoadFailed with ERROR_2001.
        if (adInfoList == null || adInfoList.size() <= 0) {
            errorInfo = new ErrorInfo(MimoAdError.ERROR_2001);
        } else {
            BaseAdInfo adInfo = adInfoList.get(0);
            if (adInfo == null) {
                errorInfo = new ErrorInfo(MimoAdError.ERROR_2001);
            } else {
                // Weights are forwarded before onAdLoadSuccess, so a matching listener receives
                // them first.
                invokeDspWeightCallback(adInfo);
                // Sets the ad the interactor reports against; events tracked before this point
                // carry a null ad.
                mNativeAdInteractor.setAdInfo(adInfo);

                NativeAdWrapper nativeAd = new NativeAdWrapper();
                nativeAd.setAdInfo(adInfo);
                if (mNativeAdLoadListener != null) {
                    mNativeAdLoadListener.onAdLoadSuccess(nativeAd);
                }
            }
        }

        if (errorInfo != null) {
            handleAdError(errorInfo);
        }

    }

    public final void handleAdError(ErrorInfo errorInfo) {
        // With no listener set, errors are dropped silently.
        if (mNativeAdLoadListener != null) {
            mNativeAdLoadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }
    }
}
