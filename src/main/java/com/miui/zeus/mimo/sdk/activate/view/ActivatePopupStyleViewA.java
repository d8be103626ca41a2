/*
 * Vertical, horizontally centered LinearLayout built entirely in code: a title TextView above a
 * row with a cancel button and an open button. The fields are protected and final so subclasses
 * can reach the views. Each click setter replaces any listener set earlier on its button.
 */
package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 激活弹窗样式 A（对话框内容）：标题，下面“打开”“取消”两个按钮。
 */
public class ActivatePopupStyleViewA extends LinearLayout {
    protected final TextView titleView;
    protected final Button openButton;
    protected final Button cancelButton;

    public ActivatePopupStyleViewA(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        addView(titleView);
        LinearLayout buttons = new LinearLayout(context);
        openButton = new Button(context);
        openButton.setText("打开");
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        // Cancel is added first, so it sits at the start of the row (left in left-to-right
        // layouts) and open at the end.
        buttons.addView(cancelButton);
        buttons.addView(openButton);
        addView(buttons);
    }

    /**
     * Static factory equivalent to the constructor; ActivatePopupStyleViewB declares its own
     * a(Context), which hides this one.
     */
    public static ActivatePopupStyleViewA a(Context context) {
        return new ActivatePopupStyleViewA(context);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setClickOpenBtn(View.OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
