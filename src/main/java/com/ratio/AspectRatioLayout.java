/*
 * Overrides onMeasure to turn one measured side into an exact size for both sides before the
 * normal FrameLayout pass. Both setters request a new layout so that a change takes effect.
 */
package com.ratio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 按宽高比排版的容器：横向（0）时以高度为准算宽度，竖向（1）时以宽度为准算高度；比例为 0 时按普通 FrameLayout 排版。
 */
public class AspectRatioLayout extends FrameLayout {
    public float aspectRatio;
    /**
     * Any value other than 0 acts as the vertical mode, not just 1.
     */
    public int orientationMode = 1;

    public AspectRatioLayout(Context context) {
        super(context);
    }

    public AspectRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float ratio) {
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setOrientationMode(int mode) {
        orientationMode = mode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            // With an UNSPECIFIED reference side there is no size to scale from, so the specs pass
            // through unchanged.
            if (orientationMode == 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // For example, height 400 with ratio 1.5 gives an exact width of 600; the int cast
                // truncates any fraction.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * aspectRatio), MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else if (orientationMode != 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                // For example, width 600 with ratio 1.5 gives an exact height of 400.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
