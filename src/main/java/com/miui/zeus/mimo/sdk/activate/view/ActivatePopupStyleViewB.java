/*
 * Subclass of style A that inserts an ImageView at index 0, above the title, after the parent
 * constructor has built the title and button row.
 */
package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 激活弹窗样式 B（悬浮条）：在样式 A 的内容前加上应用图标。
 */
public class ActivatePopupStyleViewB extends ActivatePopupStyleViewA {
    private final ImageView iconView;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
        iconView = new ImageView(context);
        addView(iconView, 0);
    }

    public static ActivatePopupStyleViewB a(Context context) {
        return new ActivatePopupStyleViewB(context);
    }

    public void setImage(String iconUrl) {
        // A null or empty URL leaves the icon blank; otherwise Glide loads it asynchronously into
        // the view using this view's context.
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(getContext()).load(iconUrl).into(iconView);
        }
    }
}
