/*
 * Shows the install prompt as a floating view, with the ad icon and a brand title, placed through
 * FloatingAdWindow instead of a dialog. onShown and onDismiss follow the view's attach and detach,
 * so the callback tracks the view itself. Like the dialog variant, it registers with
 * ActivityTracker on construction. popupHandle is the only shared state and is cleared on dismiss.
 */
package ad.install.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import ad.install.AdInstallRecord;
import ad.sdk.core.internal.impl.lifecycle.ActivityTracker;
import ad.sdk.core.internal.impl.lifecycle.DismissListener;
import app.ad.cache.LaunchActivityHolder;
import ads.overlay.FloatingAdWindow;
import app.ads.interstitial.ActivityUtils;
import common.text.codec.internal.decode.ByteStringDecoder;
import common.text.codec.internal.decode.StringDecoder;

public class AdViewPopup implements AdPopup, DismissListener {

    public FloatingAdWindow popupHandle;

    public AdViewPopup() {
        ActivityTracker.getInstance().register(this);
    }

    @Override
    public void onDismissRequested(boolean isA) {
        // Only a true flag closes the popup.
        if (isA) {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // If removeView detaches the view, the attach listener below reports onDismiss to the
        // callback.
        if (popupHandle != null) {
            popupHandle.removeView();
            popupHandle = null;
        }
    }

    @Override
    public void show(AdInstallRecord adInstallRecord, final Callback callback) {
        // Returns without any callback when there is no live top activity.
        Activity activity = LaunchActivityHolder.getInstance().getTopActivity();
        if (activity == null || ActivityUtils.isActivityDead(activity)) {
            return;
        }

        ActivatePopupStyleViewB view = ActivatePopupStyleViewB.a(activity);
        view.setImage(adInstallRecord.getIconUrl());
        view.setTitle(buildTitle(adInstallRecord));
        view.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOpenClicked(v);
                }
            }
        });
        view.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancelClicked(v);
                }
            }
        });

        // Attach and detach stand in for the dialog's show and dismiss listeners, reporting
        // onShown and onDismiss.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (callback != null) {
                    callback.onShown();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });

        // The exposure time, 5 seconds by default, is passed to FloatingAdWindow together with the
        // view. The returned handle is kept so dismiss can remove it.
        popupHandle = FloatingAdWindow.create(view, adInstallRecord.getPopExposedTimeMillis());
        popupHandle.showView();
    }

    /**
     * Same shape as the dialog title, built from its own decoded pieces; a blank brand becomes "".
     */
    public final String buildTitle(AdInstallRecord adInstallRecord) {
        StringBuilder builder = new StringBuilder(StringDecoder.decode(new byte[]{}, 1));
        builder.append(ByteStringDecoder.decode(new byte[]{}, 119)).append(TextUtils.isEmpty(adInstallRecord.getBrand()) ? "" : adInstallRecord.getBrand());
        return builder.append(StringDecoder.decode(new byte[]{}, 42)).append(ByteStringDecoder.decode(new byte[]{}, 162)).toString();
    }

}
