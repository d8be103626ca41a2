/*
 * FrameLayout button with a rounded, left-to-right two-color GradientDrawable background and one
 * centered white TextView filling it. Both color setters rewrite the drawable's color pair right
 * away, so the same background object updates in place without a new setBackground call.
 */
package com.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 带渐变底色的文字按钮：主色到副色的圆角底，中间一个 TextView（文字由使用方设置）。
 */
public class TextButton extends FrameLayout {
    public TextView textView;
    public GradientDrawable background = new GradientDrawable();
    public int primaryColor = Color.parseColor("#1E88E5");
    public int secondaryColor = Color.parseColor("#1565C0");

    public TextButton(Context context) {
        this(context, null);
    }

    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // The TextView fills the button, so its centered gravity puts the text in the middle of
        // the whole gradient.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        background.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // Radius is 18 dp converted to pixels: on a density-3 screen that is 54 px.
        background.setCornerRadius(context.getResources().getDisplayMetrics().density * 18);
        applyColors();
        setBackground(background);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setPrimaryColor(int color) {
        primaryColor = color;
        applyColors();
    }

    public void setSecondaryColor(int color) {
        secondaryColor = color;
        applyColors();
    }

    private void applyColors() {
        // setColors replaces both stops at once; the order is start then end, so primary is on the
        // left.
        background.setColors(new int[]{primaryColor, secondaryColor});
    }
}
