package ads.render.base;

import ads.render.core.NativeAd2;
import ad.core.manager.NativeAdHost;

public abstract class SlotRendererBase extends RenderBase {
    public abstract void bind(NativeAd2 slot, NativeAdHost host);
    public abstract void onShow(NativeAd2 slot);
    public abstract void onHide(NativeAd2 slot);
}
