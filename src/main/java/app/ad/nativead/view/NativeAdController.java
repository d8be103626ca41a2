/*
 * Builds, shows and tracks overlay views for native ad slots. dispatchNativeAd gets the slot's ad
 * source from AdManager2 and picks a view class from the slot's source id, style and ad type. It
 * then posts show, which attaches a close listener, records the view by slot id and displays it.
 * Two SparseArrays keyed by slot id hold the state: nativeDataArray holds ad data and
 * nativeViewArray holds displayed views, and the close listener removes both entries.
 * showNatSplash tracks its single view in nativeSplashView, and negative ids are never stored in
 * nativeViewArray.
 */
package app.ad.nativead.view;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import app.assets.util.AppLog;
import app.assets.util.HandlerUtils;
import ad.core.manager.AdManager2;
import ad.core.manager.AdRequest;
import ad.core.manager.NativeAdHost;
import ads.render.view.AdView;
import ads.render.view.AdViewState;
import app.ad.card.view.AdCardView;
import app.ad.card.view.BannerView;
import app.ad.card.view.NativeAdLayoutView;
import app.ad.card.view.NativeGifAdView;
import app.ad.nativead.view.NativeSplashView;
import ui.overlay.base.AdViewBase;
import ui.overlay.base.OnCloseListener;
import ui.overlay.base.OverlayControl;
import app.text.codec.crypto.strings.StringCipher;
import app.text.codec.crypto.strings.StringDecoder;

public class NativeAdController {

    public String TAG = StringDecoder.decode(new byte[]{}, 108);
    /**
     * The splash view from showNatSplash, replaced on each call; the close listener clears it only
     * when the slot id is -1.
     */
    private NativeSplashView nativeSplashView;

    /**
     * Ad data per slot id; putNativeData keeps the first entry for an id, and closeNativeAD scans
     * it to match code ids.
     */
    private SparseArray<AdViewState> nativeDataArray = new SparseArray<>();

    // 记录对象，取消时使用
    private SparseArray<OverlayControl> nativeViewArray = new SparseArray<>();

    // 根据广告样式和adtype选择视图，不支持的样式返回null
    private OverlayControl getMsgViewByOpentype(Context context, AdRequest data, AdView adRenderData) {
        // The style string picks the class, and for two styles the ad type refines it. For
        // example, the fourth style with ad type 17 gives a BannerView, while ad type 5 gives an
        // AdCardView.
        AdViewBase view;
        String style = data.getStyle();
        int adtype = data.getAdType();
        if (style.equals(StringDecoder.decode(new byte[]{}, 80))) {
            view = new NativeGifAdView(context, adRenderData);
        } else if (style.equals(StringCipher.decode(new byte[]{}, 126))) {
            view = new NativeAdLayoutView(context, adRenderData);
        } else if (style.equals(StringDecoder.decode(new byte[]{}, 253))) {
            switch (adtype) {
                case 5:
                    view = new AdCardView(context, adRenderData);
                    break;
                case 6:
                case 7:
                case 8:
                    view = new AdCardView(context, adRenderData);
                    break;
                default:
                    view = new AdCardView(context, adRenderData);
                    break;
            }
        } else if (style.equals(StringDecoder.decode(new byte[]{}, 248))) {
            switch (adtype) {
                case 16:
                case 17:
                case 18:
                    view = new BannerView(context, adRenderData);
                    break;
                default:
                    view = new AdCardView(context, adRenderData);
                    break;
            }
        } else if (style.equals(StringDecoder.decode(new byte[]{}, 118))) {
            view = new NativeSplashView(context, adRenderData);
        } else {
            // A null result marks an unsupported style; dispatchNativeAd reports it and drops the
            // slot's data.
            view = null;
        }
        return view;
    }

    /**
     * 设置关闭回调，保存到列表中并显示视图
     * @param data
     * @param listener 为null时使用默认listener
     * @param view
     */
    private void show(final AdRequest data, final NativeAdHost listener, OverlayControl view) {
        // The listener captures the slot. Ids other than -1 clear both tracking entries, and -1 is
        // treated as the splash case, so only the splash field is cleared.
        view.setCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                // onClose()从nativeViewArray和nativeDataArray中remove
                if (data.getId() != -1) {
                    removeBaseNativeView(data.getId());
                    removeNativeData(data.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });

        // 记录到本地
        putBaseNativeView(data.getId(), view);
        // A null listener falls back to one built by AdManager2 for this slot.
        if (listener != null) {
            // 显示广告控制视图
            view.show(listener);
        } else {
            // 显示广告控制视图
            view.show(AdManager2.getManager().createAdListener(data));
        }
    }

    // 取消嵌入广告，存在则关闭；始终返回false
    public boolean closeEmbeddedAd(AdRequest slot) {
        // Work happens only when the manager still knows this slot id. The item is told to close
        // the embedded ad, then any view tracked under the same id is closed. The return value
        // never reflects the outcome.
        AdRequest adItem = AdManager2.getManager().getAdItem(slot.getId());
        if (adItem != null) {
            adItem.closeEmbedded(slot);
            OverlayControl overlay = nativeViewArray.get(slot.getId());
            if(overlay!=null){
                overlay.close();
            }
        }

        return false;
    }

    /**
     * 根据codeId关闭已经显示的native广告
     */
    public void closeNativeAD(String codeId) {
        try {
            // 遍历native广告，如果codeid匹配则取消掉之
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdViewState nativeAdData = nativeDataArray.valueAt(i);
                AdRequest slot = nativeAdData.getSlot();
                AppLog.debug(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 75) + slot.getCodeId());
                if (TextUtils.equals(slot.getCodeId(), codeId) && nativeViewArray.get(slot.getId()) != null) {
                    AppLog.logDebug(StringCipher.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 211) + slot.getId());
                    closeNativeAdById(slot.getId());
                    return;
                }
            }
        } catch (Exception e) {
            AppLog.logDebugWithError(StringCipher.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 251), e);
        }
    }

    public void closeNativeAdById(int id) {
        // Negative or unknown ids give null here, so the call does nothing.
        OverlayControl overlay = getBaseNativeViewById(id);
        if (overlay != null) {
            overlay.close();
        }
    }

    /**
     * 打开原生广告的控制类
     */
    public boolean dispatchNativeAd(final AdRequest slot, final NativeAdHost listener) {
        // Returns true only when a view was built and its display scheduled. A missing source, an
        // unknown source id or no matching view all return false.
        AppLog.debugMessage(TAG, StringDecoder.decode(new byte[]{}, 12) + slot.getId());
        final String sourceid = slot.getSourceId();
        final AdViewState adSource = AdManager2.getManager().getAdSource(slot);
        Application context = app.core.HostState.getInstance().getApplication();
        // Casting a null source yields null, so the null check below still catches a missing
        // source.
        final AdView data = (AdView) adSource;
        // 记录当前找到的nativead的adcode
        final String adcode = slot.getAdCode();
        if (adSource == null) {
            AppLog.debugMessage(TAG, StringCipher.decode(new byte[]{}, 31));
            return false;
        } else {
            OverlayControl nativeView;
            // The source id picks the builder. The first id uses the style-based choice and the
            // second always uses a splash view. The third uses a banner unless the style equals
            // one value, in which case it uses the style-based choice.
            if (sourceid.equals(StringCipher.decode(new byte[]{}, 70))) {
                nativeView = getMsgViewByOpentype(context, slot, data);
            } else if (sourceid.equals(StringCipher.decode(new byte[]{}, 244))) {
                nativeView = new NativeSplashView(context, data);
            } else if (sourceid.equals(StringCipher.decode(new byte[]{}, 168))) {
                if (!slot.getStyle().equals(StringCipher.decode(new byte[]{}, 44))) {
                    nativeView = new BannerView(context, data);
                    // For the banner path, one extra is copied to another key and a fixed extra is
                    // set before display.
                    slot.putExtra(StringCipher.decode(new byte[]{}, 4), slot.getExtra(StringDecoder.decode(new byte[]{}, 100)));
                    slot.putExtra(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 101));
                }else {
                    nativeView = getMsgViewByOpentype(context, slot, data);
                }
            } else {
                // Unknown source ids are reported with the ad code, and the slot's data is dropped
                // so it is not kept.
                slot.report(StringCipher.decode(new byte[]{}, 60), StringCipher.decode(new byte[]{}, 215) + adcode);
                AppLog.debugMessage(TAG, StringDecoder.decode(new byte[]{}, 207) + adcode);
                // Unsuport data so we have to remove it
                removeNativeData(slot.getId());
                return false;
            }

            // 没有可用的视图，移除数据
            if (nativeView == null) {
                slot.report(StringDecoder.decode(new byte[]{}, 47), StringCipher.decode(new byte[]{}, 122));
                AppLog.debugMessage(TAG, StringCipher.decode(new byte[]{}, 55));
                removeNativeData(slot.getId());
                return false;
            }
            final OverlayControl finalNV = nativeView;
            // Display runs 200 ms later, after true is already returned. Until then the view is
            // not in nativeViewArray, so closeNativeAdById or closeNativeAD in that window finds
            // nothing to close.
            HandlerUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    // 显示广告
                    show(slot, listener, finalNV);
                }
            }, 200L);
            return true;
        }
    }

    /**
     * 分发native广告栏上的按钮事件，目前只有点击一种
     */
    public void eventCallBack(int id, int eventType, Object data) {
        // Only event type 1 is handled, forwarded as a click to the view tracked under the id; all
        // other types are ignored.
        OverlayControl view = nativeViewArray.get(id);
        switch (eventType) {
            case 1:
                view.onClick();
                break;
            default:
                break;
        }
    }

    public OverlayControl getBaseNativeViewById(int id) {
        // Negative ids return null without a lookup.
        return id >= 0 ? nativeViewArray.get(id) : null;

    }

    public Object getNativeDataById(int id) {
        // Negative ids return null without a lookup.
        return id >= 0 ? nativeDataArray.get(id) : null;
    }

    /**
     * @param adSource：native数据
     * @param listener      当为null的时候使用adSource中slot的默认listener
     */
    public boolean openEmbeddedAd(final AdViewState adSource, NativeAdHost listener) {
        // Always builds a NativeAdLayoutView, whatever the slot's style. Any Throwable, including
        // a failed cast when the source is not an AdView, makes the method return false.
        try {
            AdRequest slot = adSource.getSlot();
            NativeAdLayoutView view = new NativeAdLayoutView(app.core.HostState.getInstance().getApplication(), (AdView) adSource);
            show(slot, listener, view);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void putBaseNativeView(int id, OverlayControl view) {
        // Negative ids, such as the -1 used by splash slots, are not stored.
        if (id >= 0) {
            nativeViewArray.put(id, view);
        }
    }

    public void putNativeData(int id, Object data) {
        // The first write wins: later puts for the same id are ignored until removeNativeData
        // runs. A value that is not an AdViewState throws on the cast.
        if (id >= 0 && nativeDataArray.get(id) == null) {
            nativeDataArray.put(id, (AdViewState) data);
        }
    }

    /**
     * @param id：slot id
     */
    public void removeBaseNativeView(int id) {
        if (id >= 0) {
            nativeViewArray.remove(id);
        }
    }

    /**
     * Logs the size before and after removal; an id with no entry, negative ones included, only
     * produces a log line.
     */
    public void removeNativeData(int id) {
        AppLog.debug(TAG, StringCipher.decode(new byte[]{}, 68));
        if (nativeDataArray.get(id) != null) {
            AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, 251) + id + StringDecoder.decode(new byte[]{}, 40) + nativeDataArray.size());
            nativeDataArray.remove(id);
            AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, 214) + nativeDataArray.size());
        } else {
            AppLog.debug(TAG, StringCipher.decode(new byte[]{}, 37) + id);
        }
    }

    /**
     * 从一个广告资源中构造视图，显示广告
     *
     * @param adSource
     */
    public void showNatSplash(AdViewState adSource) {
        // 失去焦点/摧毁上一个广告
        if (nativeSplashView != null) {
            // Closing the previous splash first keeps one tracked splash at a time. The field is
            // reassigned right after, so its clearing by the old listener does not matter.
            nativeSplashView.close();
        }
        AdRequest slot = adSource.getSlot();
        nativeSplashView = new NativeSplashView(app.core.HostState.getInstance().getApplication(), (AdView) adSource);
        // 显示广告
        show(slot, AdManager2.getManager().createAdListener(slot), nativeSplashView);
    }

}
