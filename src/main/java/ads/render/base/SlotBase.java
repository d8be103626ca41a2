/*
 * Abstract slot base that carries a public VideoEventSource and declares attach, release,
 * four-string event tracking and binding a slot to a NativeAdHost.
 */
package ads.render.base;

import ad.core.manager.AdRequest;
import ad.core.manager.NativeAdHost;

public abstract class SlotBase extends RenderBase {
    public VideoEventSource callbacks;

    public abstract void attach(AdRequest slot);
    public abstract void release();
    public abstract void track(String event, String action, String detail, String extra);
    public abstract void bindView(AdRequest slot, NativeAdHost host);
}
