/*
 * Holds at most one bound ad request for a slot and passes its lifecycle on to an optional
 * listener. A request is bound once, through attachAd, bindAd or the first requestLoad. Binding
 * stamps it with both the resolved and the raw unit id and sets its bind state to 1. release sets
 * the bind state back to 0, drops the request and the listener, and removes the slot from the
 * controller's manager. Every dispatch method does nothing while no listener is set.
 */
package ad.core.manager;

import com.shield.UnitIdResolver;

public class AdSlot {
    public AdRequest ad = null;
    public AdSlotListener listener = null;
    public boolean loadStarted = false;
    /**
     * Nothing in this class assigns state, so getState returns whatever other code stores here,
     * starting from -1.
     */
    public int state = -1;
    public String unitId = "";

    public interface AdSlotListener {
        void onClose();

        void onError(EventRecord event);

        void onEvent(EventRecord event);

        void onLoadResult(boolean loaded);

        void onLoaded();

        void onReleased();

        void onReward();

        void onShow();
    }

    /**
     * The call is ignored when a request is already bound or the argument is null, so onLoaded
     * fires once per binding.
     */
    public void attachAd(AdRequest ad) {
        if (this.ad == null && ad != null) {
            bindAd(ad);
            if (this.listener != null) {
                this.listener.onLoaded();
            }
        }
    }

    public void dispatchShow() {
        if (this.listener != null) {
            this.listener.onShow();
        }
    }

    public void dispatchReward() {
        if (this.listener != null) {
            this.listener.onReward();
        }
    }

    public void dispatchError(EventRecord event) {
        if (this.listener != null) {
            this.listener.onError(event);
        }
    }

    /**
     * Repeated calls are harmless: with ad and listener already null, only the manager removal
     * runs again.
     */
    public void release() {
        AdController.getManager().removeAdItem(this);
        if (this.ad != null) {
            this.ad.setBindState(0);
        }
        this.ad = null;
        this.listener = null;
    }

    public void dispatchEvent(EventRecord event) {
        if (this.listener != null) {
            this.listener.onEvent(event);
        }
    }

    public int getState() {
        return this.state;
    }

    public void reset() {
        release();
    }

    public void bindAd(AdRequest ad) {
        if (this.ad == null) {
            this.ad = ad;
            // The resolved id goes to setUnitId and the configured value to setRawUnitId, so the
            // request carries both forms.
            this.ad.setUnitId(getUnitId());
            this.ad.setRawUnitId(this.unitId);
            this.ad.setBindState(1);
        }
    }

    public AdRequest getAd() {
        return this.ad;
    }

    /** Returns the unit id as resolved from the raw configured value. */
    public String getUnitId() {
        return UnitIdResolver.resolve(this.unitId);
    }

    /**
     * The listener is told first, because reset goes through release, which nulls the listener.
     */
    public void close() {
        if (this.listener != null) {
            this.listener.onClose();
        }
        reset();
    }

    /** Handles the first load request only; later calls are ignored. */
    public void requestLoad(AdRequest ad) {
        // onLoadResult is still reported when ad is null. It reports true whenever any request is
        // bound, including one bound earlier by attachAd.
        if (!this.loadStarted) {
            this.loadStarted = true;
            if (ad != null && this.ad == null) {
                bindAd(ad);
                if (this.listener != null) {
                    this.listener.onLoaded();
                }
            }
            if (this.listener != null) {
                this.listener.onLoadResult(this.ad != null);
            }
        }
    }

    /**
     * Reports onReleased rather than onError, and leaves the bound request and loadStarted
     * unchanged.
     */
    public void notifyLoadFailed() {
        if (this.listener != null) {
            this.listener.onReleased();
        }
    }
}
