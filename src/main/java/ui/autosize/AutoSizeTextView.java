/*
 * Shrinks the text to fit one line in the measured width. onMeasure stores the width minus a
 * horizontal reserve, and onDraw measures the current text. It scales the size down in proportion
 * when the text overflows, clamps it between the minimum and maximum sizes, then applies it in
 * pixels before drawing. The defaults are 8dp, 14dp and 6dp, and XML attributes can override them.
 */
package ui.autosize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ss.qjgs.mi.R;

import app.assets.util.AppLog;
import app.core.lib.text.codec.ByteDecoder;
import app.core.lib.text.codec.StringDecoder;
import app.common.toast.DensityUtils;

/**
 * 可以根据{@link #availableWidth}自动调整textSize的TextView.
 */
@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {


    /**
     * 最小字体大小
     */
    public float minTextSize = 4;
    /**
     * 最大字体大小
     */
    public float maxTextSize = 10;

    /**
     * Width in pixels the text must fit, set by onMeasure; it stays 0 until the first measure.
     */
    public int availableWidth;

    /**
     * 横向预留空白
     */
    public float horizontalPadding = 6;

    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 初始化属性
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        // dp values are converted to pixels, so every size here and in onDraw is in px.
        minTextSize = DensityUtils.dpToPx(context, 8.0F);
        maxTextSize = DensityUtils.dpToPx(context, 14.0F);
        horizontalPadding = DensityUtils.dpToPx(context, 6.0F);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                    R.attr.os3, R.attr.s85, R.attr.rpo});
            // TypedArray indices follow the order of the attribute array: 0 is padding, 1 the
            // maximum, 2 the minimum.
            minTextSize = typedArray.getDimension(2, minTextSize);
            maxTextSize = typedArray.getDimension(1, maxTextSize);
            horizontalPadding = typedArray.getDimension(0, horizontalPadding);
            typedArray.recycle();
        }
    }


    public void setHorizontalPadding(float horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float textSize = getTextSize();
        float tp = measureTextWidth(getPaint(), getText().toString());
        if (tp > availableWidth) {
            // Width scales linearly with size, e.g. 300px of text at size 30 fitting into 200px
            // gives 200 / (300 / 30) = 20. While availableWidth is still 0 this gives 0, and the
            // minimum takes over.
            textSize = availableWidth / (tp / textSize);
        }
        //重置最小字体
        textSize = (textSize < minTextSize ? minTextSize : textSize);
        //重置最大字体
        textSize = (textSize > maxTextSize ? maxTextSize : textSize);
        AppLog.debugMessage(ByteDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 70) + textSize);
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 159), ByteDecoder.decode(new byte[]{}, 254) + maxTextSize);
        // The minimum is clamped before the maximum, so the maximum wins if the two bounds cross.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }

    /**
     * 测量字符串总宽度
     *
     */
    public int measureTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                // Rounding each glyph width up keeps the sum at or above the paint's own width, so
                // the fit check leans toward shrinking; null or empty text gives 0.
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Padding is subtracted before truncating to int, e.g. size 360 with padding 18.0 gives
        // 342.
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding);
    }

}
