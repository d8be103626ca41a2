/*
 * Mirrors this TextView onto a second TextView held in delegate by forwarding layout, measuring,
 * layout params and drawing to it. Measuring also copies this view's text into the delegate when
 * the two differ. delegate must be assigned before the view is measured, laid out or drawn, since
 * each override dereferences it.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.TextView;

public class TextViewProxy extends TextView {
    public TextView delegate;

    @Override
    public void onDraw(Canvas canvas) {
        // The delegate is painted first, so this view's own content draws on top of it.
        delegate.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        delegate.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final CharSequence text = delegate.getText();
        if (text == null || !text.equals(getText())) {
            delegate.setText(getText());
            postInvalidate();
        }
        delegate.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        delegate.setLayoutParams(params);
    }

    protected TextViewProxy(Context context) {
        super(context);
    }
}
