package ads.render.base;

import ads.render.core.NativeAd2;

public abstract class SlotActionHandler extends RenderBase {
    public abstract void onBind(NativeAd2 slot);
    public abstract void onUnbind(NativeAd2 slot);
    public abstract void onShow(NativeAd2 slot);
    public abstract void onHide(NativeAd2 slot);
    public abstract void onClick(NativeAd2 slot);
    public abstract void onRelease(NativeAd2 slot);
}
