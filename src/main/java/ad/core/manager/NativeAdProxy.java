/*
 * Lazily created single wrapper around a NativeAdController. Each method reads bridge, does
 * nothing when it is null, and catches any Throwable the controller throws. In those cases it
 * returns false or null, or nothing. Some failures print a stack trace and others are dropped
 * silently. showNativeAd and isAllowedToShow combine AdManager2 lookups with the controller's
 * per-id native data.
 */
package ad.core.manager;

import app.assets.util.AppLog;
import ads.render.view.AdViewState;
import app.ad.nativead.view.NativeAdController;
import app.util.text.codec.decode.ByteStringDecoder;
import app.util.text.codec.decode.StringDecoder;

public class NativeAdProxy {
    public static String TAG = "NativeDispachProxy";
    public static NativeAdProxy instance;
    /**
     * Stays null when construction of the controller throws an Exception.
     */
    public NativeAdController bridge = null;

    public void removeNativeAd(int i) {
        // The debug line is written even when no controller exists.
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, 240));
        NativeAdController controller = this.bridge;
        if (controller != null) {
            try {
                controller.removeNativeData(i);
            } catch (Throwable t) {
            }
        }
    }

    public boolean closeEmbeddedAd(AdRequest ad) {
        NativeAdController controller = this.bridge;
        if (controller != null) {
            try {
                // false covers both a controller refusal and a missing or throwing controller, so
                // callers cannot tell these apart.
                return controller.closeEmbeddedAd(ad);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return false;
    }

    public void putNativeData(int i, Object obj) {
        NativeAdController controller = this.bridge;
        if (controller != null) {
            try {
                controller.putNativeData(i, obj);
            } catch (Throwable t) {
            }
        }
    }

    public boolean dispatchNativeAd(AdRequest ad, NativeAdHost host) {
        NativeAdController controller = this.bridge;
        if (controller != null) {
            try {
                return controller.dispatchNativeAd(ad, host);
            } catch (Throwable t) {
                AppLog.debug(TAG, ByteStringDecoder.decode(new byte[]{}, 137) + t.getMessage());
                t.printStackTrace();
            }
        }
        return false;
    }

    public void notifyEvent(int i) {
        NativeAdController controller = this.bridge;
        if (controller != null) {
            try {
                // The second and third arguments are always 1 and null here; only the id varies.
                controller.eventCallBack(i, 1, null);
            } catch (Throwable t) {
            }
        }
    }

    public void closeNativeAdByName(String str) {
        NativeAdController controller = this.bridge;
        if (controller != null) {
            try {
                controller.closeNativeAD(str);
            } catch (Throwable t) {
            }
        }
    }

    public void closeNativeAdById(int i) {
        NativeAdController controller = this.bridge;
        if (controller != null) {
            try {
                controller.closeNativeAdById(i);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public Object getNativeDataById(int i) {
        NativeAdController controller = this.bridge;
        if (controller != null) {
            try {
                return controller.getNativeDataById(i);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;
    }

    public boolean openEmbeddedAd(AdViewState viewState, NativeAdHost host) {
        NativeAdController controller = this.bridge;
        if (controller != null) {
            try {
                return controller.openEmbeddedAd(viewState, host);
            } catch (Throwable t) {
            }
        }
        return false;
    }

    public static NativeAdProxy getInstance() {
        if (instance == null) {
            // Created on the first call and reused afterwards.
            instance = new NativeAdProxy();
        }
        return instance;
    }

    public NativeAdProxy() {
        try {
            // Only Exception is caught. An Error escapes the constructor, so getInstance throws
            // and instance stays null.
            bridge = new NativeAdController();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 原生广告的渲染数据已到，才能展示 */
    public boolean isAllowedToShow(AdRequest ad) {
        // Also false when no controller exists or the lookup throws, since getNativeDataById
        // returns null in both cases.
        return ad != null && getNativeDataById(ad.getId()) != null;
    }

    /** 按 id 展示已存的原生广告 */
    public void showNativeAd(int id) {
        // Unknown ids are ignored. Each call builds a fresh listener through AdManager2, and the
        // dispatch result is discarded.
        AdRequest ad = AdManager2.getManager().getAdItem(id);
        if (ad != null) {
            dispatchNativeAd(ad, AdManager2.getManager().createAdListener(ad));
        }
    }
}
