/*
 * Abstract overlay view that ties an AdView host and the AdRequest from its slot to a frame layout
 * that subclasses fill in. The constructor takes the presenter from the host's slot, and show()
 * uses it to decide whether the subclass's onShow runs at all. close() tears down in stages, each
 * in its own try block so that a failure in one still lets the later ones run. The stages cancel
 * the animation, remove the view from its parent, notify the listener, then reload or log and
 * release the presenter, and finally drop the host and the references.
 */
package ui.overlay.base;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ad.core.manager.AdRequest;
import ad.core.manager.NativeAdHost;
import ads.render.view.AdView;
import ads.render.view.ViewHolder.OverlayState;
import app.assets.util.AppLog;
import app.common.toast.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><b>Base of Overlay View</b></p>
 **/
public abstract class BaseOverlayView extends FrameLayout implements OverlayControl {

    /**
     * Listener that is used to propagate close events.
     */
    public OnCloseListener closeListener;
    public List<View> childViews = new ArrayList<>();
    public AdView host;
    public AdRequest presenter;
    public OverlayState state;
    public Bitmap bitmap;
    public Animator animator;
    public boolean dismissed;

    /**
     * The host is always stored, but presenter stays null and resetState() is skipped when the ad
     * or its slot is null. resetState() runs before the subclass constructor body, so subclass
     * fields are not yet initialized when it is called.
     */
    public BaseOverlayView(Context context, AttributeSet attrs, int defStyleAttr, AdView ad) {
        super(context, attrs, defStyleAttr);
        this.host = ad;
        if (ad != null && ad.getSlot() != null) {
            this.host = ad;
            this.presenter = this.host.getSlot();
            resetState();
        }
    }

    @Override
    public void close() {
        // Logs the request id and tag only when a presenter exists.
        if (null != presenter) {
            AppLog.debugMessage(iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.iIIIiii1_2.i1IIIi1(new byte[]{}, 65), iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.iIIIiii1_2.i1IIIi1(new byte[]{}, 65) + presenter.getRequestId() + iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.i1IIIi1.i1IIIi1(new byte[]{}, 146) + presenter.getRequestTag());
        }
        // The animator is nulled after cancel so that a repeated close skips it.
        try {
            if (null != animator) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            AppLog.logDebugWithError(iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.i1IIIi1.i1IIIi1(new byte[]{}, 240), iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.i1IIIi1.i1IIIi1(new byte[]{}, 54), e);
        }
        // Children are removed and the view is detached from its parent before the listener hears
        // of the close.
        try {
            this.removeAllViews();
            ViewUtils.detachFromParent(this);
            childViews.clear();
        } catch (Exception e) {
            AppLog.logDebugWithError(iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.iIIIiii1_2.i1IIIi1(new byte[]{}, 37), iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.i1IIIi1.i1IIIi1(new byte[]{}, 239), e);
        }
        try {
            // The listener runs while presenter is still set, before it is reloaded or released.
            if (null != closeListener) {
                closeListener.onClose();
            }
            if (null != presenter) {
                // A request id other than -1 triggers reload(). At -1, three events (FIRST,
                // SECOND, THIRD) are logged with the session id instead. release() follows in both
                // cases.
                if (presenter.getRequestId() != -1) {
                    presenter.reload();
                } else {
                    AdRequest.logEvent(presenter.buildEventName(iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.i1IIIi1.i1IIIi1(new byte[]{}, 231)), AdRequest.Event.FIRST, presenter.getSessionId());
                    AdRequest.logEvent(presenter.buildEventName(iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.iIIIiii1_2.i1IIIi1(new byte[]{}, 196)), AdRequest.Event.SECOND, presenter.getSessionId());
                    AdRequest.logEvent(presenter.buildEventName(iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.iIIIiii1_2.i1IIIi1(new byte[]{}, 92)), AdRequest.Event.THIRD, presenter.getSessionId());
                }
                presenter.release();
            }
        } catch (Exception e) {
            AppLog.logDebugWithError(iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.i1IIIi1.i1IIIi1(new byte[]{}, 37), iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.i1IIIi1.i1IIIi1(new byte[]{}, 57), e);
        }
        try {
            // Only the field is cleared, and only for a bitmap that is not yet recycled. recycle()
            // is not called here.
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap = null;
            }
            // After this block presenter is null, so a later show() logs and returns early.
            if (null != host) {
                host.clear();
                host = null;
            }
            closeListener = null;
            state = null;
            presenter = null;
        } catch (Exception e) {
            AppLog.logDebugWithError(iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.iIIIiii1_2.i1IIIi1(new byte[]{}, 55), iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.i1IIIi1.i1IIIi1(new byte[]{}, 226), e);
        }
    }


    @Override
    public void setCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void show(NativeAdHost adHost) {
        // With no presenter, nothing is shown and no error is reported.
        if (this.presenter == null) {
            AppLog.logDebug(iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.iIIIiii1_2.i1IIIi1(new byte[]{}, 54), iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.iIIIiii1_2.i1IIIi1(new byte[]{}, 118));
            return;
        }
        // the overlay must not already have a parent
        if (this.getParent() != null) {
            AppLog.logDebug(iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.iIIIiii1_2.i1IIIi1(new byte[]{}, 203), iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.i1IIIi1.i1IIIi1(new byte[]{}, 128) + this);
            // An overlay that already has a parent is reported as an error through the presenter
            // and not shown.
            this.presenter.reportError(iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.iIIIiii1_2.i1IIIi1(new byte[]{}, 24), iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.iIIIiii1_2.i1IIIi1(new byte[]{}, 131), "", "");
            return;
        }
        // When canShow() returns false, show() does nothing and logs nothing.
        if (canShow()) {
            onShow(adHost);
        }
    }

    public abstract String getOverlayId();

    /**
     * Called from the constructor only when a presenter was found.
     */
    public abstract void resetState();

    public abstract void applyBitmap(Bitmap bitmap);

    public abstract boolean canShow();

    public abstract void onShow(NativeAdHost adHost);

    /**
     * This method shall attach all the views that you want to add to the current view.
     */
    public abstract void attachView(View view);

    /**
     * Only delegates to the superclass; detaching does not call close().
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Ignores clicks unless a subclass overrides it.
     */
    @Override
    public void onClick() {}
}
