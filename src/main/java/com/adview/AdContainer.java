/*
 * FrameLayout that scales its whole content uniformly and can clip itself to a rounded rectangle.
 */
package com.adview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * 放广告视图的容器：可整体缩放，可按圆角裁剪（半径 0 时不裁剪）。
 */
public class AdContainer extends FrameLayout {
    public float radius;

    public AdContainer(Context context) {
        super(context);
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scale is applied around the view's pivot, which defaults to its center; the layout size
     * stays unchanged.
     */
    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setRadius(float r) {
        radius = r;
        // A positive radius clips to an outline rebuilt from the current width and height each
        // time it is queried. Zero or negative turns clipping off and restores the
        // background-based outline.
        setClipToOutline(r > 0);
        setOutlineProvider(r > 0 ? new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        } : ViewOutlineProvider.BACKGROUND);
    }
}
