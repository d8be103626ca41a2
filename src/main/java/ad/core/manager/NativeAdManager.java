/*
 * Routes native ad notifications for an AdRequest to registered handlers. An AdCallback is looked
 * up by ad id in adsById first, then by unit id in adsByUnitId. An AdListener is looked up by unit
 * id only. Each notify method does a single lookup and does nothing when nothing matches. No
 * method here adds entries, and the only removal, from adsById alone, happens in destroyAd.
 */
package ad.core.manager;

import app.manager.BaseManager;
import app.assets.util.AppLog;
import ads.render.view.AdViewState;
import android.text.TextUtils;
import app.util.text.codec.decode.ByteStringDecoder;
import app.util.text.codec.decode.StringDecoder;

import java.util.HashMap;

public class NativeAdManager extends BaseManager {
    /**
     * Keyed by AdRequest.getUnitId and consulted only when the ad id has no entry in adsById.
     */
    public final HashMap<String, AdCallback> adsByUnitId = new HashMap<>();
    public final HashMap<Integer, AdCallback> adsById = new HashMap<>();
    public final HashMap<String, AdListener> listenersByUnitId = new HashMap<>();

    public interface AdCallback {
        void onClosed(AdRequest ad);

        void onDestroyed(AdRequest ad);

        void onEvent(AdRequest ad, EventRecord event);

        void onLoaded(AdRequest ad);

        void onShown(AdRequest ad);
    }

    public interface AdListener {
        void onAdEvent(AdRequest ad, EventRecord event);

        void onCleared();

        void onDisplayed(AdRequest ad);
    }

    public static NativeAdManager getManager() {
        return (NativeAdManager) BaseManager.getInstance(NativeAdManager.class);
    }

    /** Looks the callback up by ad id first, then by unit id. */
    public final AdCallback findAdCallback(AdRequest ad) {
        AdCallback callback;
        if (ad == null) {
            return null;
        }
        // An id entry wins even if it maps to null; null is then returned without trying the unit
        // id map.
        if (this.adsById.size() > 0 && this.adsById.containsKey(Integer.valueOf(ad.getAdId()))) {
            callback = this.adsById.get(Integer.valueOf(ad.getAdId()));
        } else if (this.adsByUnitId.size() <= 0 || TextUtils.isEmpty(ad.getUnitId())) {
            return null;
        } else {
            callback = this.adsByUnitId.get(ad.getUnitId());
        }
        return callback;
    }

    public final void removeAdById(AdRequest ad) {
        if (ad != null && this.adsById.size() > 0) {
            // Only the id entry is dropped, so a callback also registered under the unit id
            // remains reachable.
            this.adsById.remove(Integer.valueOf(ad.getAdId()));
        }
    }

    public AdViewState findNativeAd(String str) {
        // Delegates entirely to AdManager2, which builds the view state from the given string.
        return AdManager2.getManager().createAdSource(str);
    }

    public void destroyAd(AdRequest ad) {
        String str = ByteStringDecoder.decode(new byte[]{},
                120) + this.adsByUnitId.size();
        AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 100), str);
        AdCallback callback = findAdCallback(ad);
        if (callback != null) {
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 176), ByteStringDecoder.decode(new byte[]{}, 46));
            // onDestroyed runs before the id entry is removed, so lookups made inside it still
            // find this callback.
            callback.onDestroyed(ad);
            removeAdById(ad);
        }
    }

    public void registerAd(AdRequest ad) {
        // Nothing is stored here; the method only forwards onLoaded to a callback that is already
        // registered.
        AdCallback callback = findAdCallback(ad);
        AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 135));
        if (callback != null) {
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 35));
            callback.onLoaded(ad);
        }
    }

    public void clearListener(String str) {
        AdListener listener = this.listenersByUnitId.get(str);
        if (listener != null) {
            // The listener is notified, but its entry stays in listenersByUnitId.
            listener.onCleared();
        }
    }

    public final AdListener findListener(AdRequest ad) {
        // Unlike callbacks, listeners have no ad-id lookup, so an ad without a unit id never
        // reaches one.
        if (ad == null || TextUtils.isEmpty(ad.getUnitId())) {
            return null;
        }
        return this.listenersByUnitId.get(ad.getUnitId());
    }

    public void notifyListenerEvent(AdRequest ad, EventRecord event) {
        AdListener listener = findListener(ad);
        if (listener != null) {
            listener.onAdEvent(ad, event);
        }
    }

    public void notifyListenerDisplayed(AdRequest ad) {
        AdListener listener = findListener(ad);
        if (listener != null) {
            listener.onDisplayed(ad);
        }
    }

    public void notifyAdShown(AdRequest ad) {
        AdCallback callback = findAdCallback(ad);
        if (callback != null) {
            callback.onShown(ad);
        }
    }

    public void notifyAdEvent(AdRequest ad, EventRecord event) {
        AdCallback callback = findAdCallback(ad);
        if (callback != null) {
            callback.onEvent(ad, event);
        }
    }

    public void notifyAdClosed(AdRequest ad) {
        AdCallback callback = findAdCallback(ad);
        if (callback != null) {
            callback.onClosed(ad);
        }
    }
}
