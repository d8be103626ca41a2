// A plain stand-in for the phone maker's ad mediation service (ad service): what its ads do on
// screen here. A load succeeds for any non-empty slot id and fails for an empty one (as the
// service would), and a shown ad is a plain view with its body (tag "ad_body": click) and a
// close mark (tag "ad_close": close), both posted to the main thread like the service's callbacks.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static MMAdError checkSlot(String slotId) {
        return TextUtils.isEmpty(slotId) ? new MMAdError(-100, "empty slot id") : null;
    }

    /** Puts the ad's view into the container (or over the activity); null when neither is there. */
    public static View show(ViewGroup container, Activity activity, final Runnable onClick, final Runnable onClose) {
        ViewGroup parent = container;
        if (parent == null && activity != null) {
            parent = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if (parent == null) {
            return null;
        }
        final FrameLayout root = new FrameLayout(parent.getContext());
        TextView body = new TextView(parent.getContext());
        body.setText("Ad");
        body.setTextColor(Color.WHITE);
        body.setBackgroundColor(Color.rgb(0x33, 0x66, 0xCC));
        body.setGravity(Gravity.CENTER);
        body.setTag("ad_body");
        body.setOnClickListener(v -> onClick.run());
        root.addView(body, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(parent.getContext());
        close.setText("Close");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.LTGRAY);
        close.setTag("ad_close");
        close.setOnClickListener(v -> {
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            onClose.run();
        });
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        parent.addView(root, new ViewGroup.LayoutParams(-1, container != null ? -2 : -1));
        return root;
    }
}
