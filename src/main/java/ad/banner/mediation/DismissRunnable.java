/*
 * Finishes a dismissed ad. It reports the request's ad unit to the manager, then finishes the
 * request.
 */
package ad.banner.mediation;

import ad.core.manager.AdManager2;

public class DismissRunnable implements Runnable {

    public final AdInteractionListener listener;

    public DismissRunnable(AdInteractionListener listener) {
        this.listener=listener;
    }

    @Override
    public void run() {
        AdManager2.getManager().reportAd(listener.request.getAdUnitId());
        // finish runs after reportAd, in this order.
        listener.request.finish();
    }
}
