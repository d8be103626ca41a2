/*
 * Declares abstract bind, show and hide callbacks for an AdRequest slot.
 */
package ads.render.base;

import ad.core.manager.AdRequest;

public abstract class SlotShowHandler extends RenderBase {
    public abstract void onBind(AdRequest slot);
    public abstract void onShow(AdRequest slot);
    public abstract void onHide(AdRequest slot);
}
