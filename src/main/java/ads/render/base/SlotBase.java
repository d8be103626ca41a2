package ads.render.base;

import ads.render.core.NativeAd2;
import ad.core.manager.NativeAdHost;

public abstract class SlotBase extends RenderBase {
    public VideoEventSource callbacks;

    public abstract void attach(NativeAd2 slot);
    public abstract void release();
    public abstract void track(String event, String action, String detail, String extra);
    public abstract void bindView(NativeAd2 slot, NativeAdHost host);
}
