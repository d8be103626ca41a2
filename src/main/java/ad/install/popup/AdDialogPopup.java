/*
 * Shows the install prompt as a Dialog over the current top activity. The view's buttons and the
 * dialog's show and dismiss events are forwarded to the caller's Callback. The constructor
 * registers with ActivityTracker, so tracker requests with a true flag close the dialog. A delayed
 * post on the view closes it after the record's exposure time. The dialog field is the only shared
 * state, and dismiss clears it.
 */
package ad.install.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import ad.install.AdInstallRecord;
import ad.sdk.core.internal.impl.lifecycle.ActivityTracker;
import ad.sdk.core.internal.impl.lifecycle.DismissListener;
import app.ad.cache.LaunchActivityHolder;
import app.ads.interstitial.ActivityUtils;
import app.ads.interstitial.AppContext;
import app.ads.interstitial.ResourceUtils;
import app.device.DeviceInfo;
import common.text.codec.internal.decode.ByteStringDecoder;
import common.text.codec.internal.decode.StringDecoder;

public class AdDialogPopup implements AdPopup, DismissListener {

    public Dialog dialog;

    public AdDialogPopup() {
        ActivityTracker.getInstance().register(this);
    }

    /**
     * Only a true flag closes the dialog; false leaves it showing.
     */
    @Override
    public void onDismissRequested(boolean isA) {
        if (isA) {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Closing the dialog fires the OnDismissListener set in show, which reports onDismiss to
        // the callback.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void show(AdInstallRecord adInstallRecord, final Callback callback) {
        if (adInstallRecord == null) {
            return;
        }

        // With no live top activity this returns without any callback, so the caller never
        // receives onShown.
        Activity activity = LaunchActivityHolder.getInstance().getTopActivity();
        if (activity == null || ActivityUtils.isActivityDead(activity)) {
            return;
        }

        ActivatePopupStyleViewA view = ActivatePopupStyleViewA.a(activity);
        view.setTitle(buildTitle(adInstallRecord));
        view.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancelClicked(v);
                }
            }
        });
        view.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOpenClicked(v);
                }
            }
        });

        // Auto-close: with the default 5-second exposure, dismiss runs 5 times MILLIS_PER_SECOND
        // after this post. It goes through the same path the tracker uses.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, adInstallRecord.getPopExposedTimeMillis());

        // The dialog theme is looked up by name through ResourceUtils, not by a compiled resource
        // id.
        dialog = new Dialog(activity, ResourceUtils.getIdResource(StringDecoder.decode(new byte[]{}, 247)));
        dialog.setContentView(view);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (callback != null) {
                    callback.onShown();
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });

        applyWindowLayout(dialog);
        // Neither outside taps nor the back key close the dialog. Closing is left to the timer,
        // the tracker or whatever the callback does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Joins decoded text around the brand. A blank brand becomes "", so the title never contains
     * "null".
     */
    public final String buildTitle(AdInstallRecord adInstallRecord) {
        StringBuilder builder = new StringBuilder(ByteStringDecoder.decode(new byte[]{}, 115));
        builder.append(StringDecoder.decode(new byte[]{}, 91)).append(TextUtils.isEmpty(adInstallRecord.getBrand()) ? "" : adInstallRecord.getBrand());
        return builder.append(StringDecoder.decode(new byte[]{}, 84)).append(ByteStringDecoder.decode(new byte[]{}, 253)).toString();
    }

    public final void applyWindowLayout(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams == null) {
            return;
        }

        // The width is the smaller screen side minus a 12dp margin on each side, so it stays the
        // same in either orientation. For example, a 1080 px side with 12dp equal to 36 px gives
        // 1008 px.
        layoutParams.width = DeviceInfo.getMinScreenSize(AppContext.getApplication()) -
                DeviceInfo.dpToPx(AppContext.getApplication(), 12.0F) * 2;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);
    }

}
