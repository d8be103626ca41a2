/*
 * Bitmap helper that draws a source image into a new bitmap clipped to a rounded rectangle.
 */
package com.miui.zeus.mimo.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * 位图工具：圆角裁剪。
 */
public final class BitmapUtil {

    /**
     * The only shape option is ALL.
     */
    public enum HalfType {
        ALL
    }

    private BitmapUtil() {
    }

    // 把位图裁成圆角（radius 像素）；HalfType.ALL 表示四个角都圆
    public static Bitmap a(Bitmap source, int radius, HalfType halfType) {
        // Null in, null out.
        if (source == null) {
            return null;
        }
        // The output is a new ARGB_8888 bitmap of the source's size, so the pixels outside the
        // rounded corners stay transparent.
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source pixels into the rectangle. CLAMP only matters at the edges,
        // since the rectangle matches the source size.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // radius is used for both corner axes, so radius 16 gives circular 16-pixel corners.
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return out;
    }
}
