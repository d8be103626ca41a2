/*
 * Adds no behaviour to LinearLayout; the two constructors only forward to the parent, one for code
 * and one for layout inflation.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 模板里的应用信息区（图标、应用名），由布局填充。
 */
public class MimoTemplateAppInfoView extends LinearLayout {
    public MimoTemplateAppInfoView(Context context) {
        super(context);
    }

    public MimoTemplateAppInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
