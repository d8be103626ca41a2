/*
 * Declares abstract hooks that bind an AdRequest to a NativeAdHost and react to its show and hide.
 */
package ads.render.base;

import ad.core.manager.AdRequest;
import ad.core.manager.NativeAdHost;

public abstract class SlotRendererBase extends RenderBase {
    public abstract void bind(AdRequest slot, NativeAdHost host);
    public abstract void onShow(AdRequest slot);
    public abstract void onHide(AdRequest slot);
}
