package ads.render.base;

import ads.render.core.NativeAd2;

public abstract class SlotShowHandler extends RenderBase {
    public abstract void onBind(NativeAd2 slot);
    public abstract void onShow(NativeAd2 slot);
    public abstract void onHide(NativeAd2 slot);
}
