/*
 * Blurs a bitmap in two passes. A horizontal pass averages each row into separate red, green and
 * blue arrays. A vertical pass reads those arrays column by column and writes packed pixels,
 * keeping each pixel's original alpha. Each pass slides a 51-entry ring buffer along the line and
 * updates weighted running sums, so each pixel costs constant work instead of re-summing its
 * window. The input bitmap is only copied, never written, and a null input returns null.
 */
package app.ads.interstitial;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

/**
 * Stack blur with a radius of 25, applied to a mutable copy of the bitmap.
 */
public class FastBlur {
    public static Bitmap blur(Bitmap bm) {
        Bitmap target = null;
        if (bm != null) {
            target = bm.copy(bm.getConfig(), true);

            int w = target.getWidth();
            int h = target.getHeight();
            // Pixels are read as packed ARGB ints, row after row, so pixel (x, y) sits at index y
            // * w + x.
            int[] rgb = new int[(w * h)];

            target.getPixels(rgb, 0, w, 0, 0, w, h);

            int[] oa;
            int pixelIndex;
            int wm = w - 1;
            int hm = h - 1;
            int wh = w * h;
            int[] r = new int[wh];
            int[] g = new int[wh];
            int[] b = new int[wh];
            int[] vmin = new int[Math.max(w, h)];

            // Lookup table that divides by 676, the total of the triangle weights 1+2+…+26+…+2+1 =
            // 26*26. It has 256*676 entries because the largest weighted sum is 255*676. For
            // example, dv[128*676] = 128.
            int[] dv = new int[256 * 676];
            int divsum = 676;
            for (pixelIndex = 0; pixelIndex < dv.length; pixelIndex++) {
                dv[pixelIndex] = pixelIndex / divsum;
            }

            // Ring buffer with one slot per window position, 51 = 2*25+1 slots in all, each
            // holding one r,g,b triple.
            int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, 51, 3);
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int i = 0;
            int yw = 0;

            for (int y = 0; y < h; y++) {
                rinsum = 0;
                ginsum = 0;
                binsum = 0;
                routsum = 0;
                goutsum = 0;
                boutsum = 0;
                rsum = 0;
                gsum = 0;
                bsum = 0;
                // Primes the window for x = 0. Offsets left of the row clamp to the first pixel,
                // and offsets beyond wm clamp to the last. The weight 26 - |j| is 26 at the centre
                // and 1 at the ends. Entries with j <= 0 go to the out-sums, the half that leaves
                // as the window moves right, and entries with j > 0 go to the in-sums.
                for (int j = -25; j <= 25; j++) {
                    pixelIndex = rgb[Math.min(wm, Math.max(j, 0)) + i];
                    oa = stack[j + 25];
                    oa[0] = (pixelIndex & 16711680) >> 16;
                    oa[1] = (pixelIndex & 65280) >> 8;
                    oa[2] = pixelIndex & 255;
                    pixelIndex = 26 - Math.abs(j);
                    rsum += oa[0] * pixelIndex;
                    gsum += oa[1] * pixelIndex;
                    bsum += oa[2] * pixelIndex;
                    if (j > 0) {
                        rinsum += oa[0];
                        ginsum += oa[1];
                        binsum += oa[2];
                    } else {
                        routsum += oa[0];
                        goutsum += oa[1];
                        boutsum += oa[2];
                    }
                }
                int stackpointer = 25;
                // The average is taken before the window slides. To slide, the out-sum is
                // subtracted, and the slot 25 behind the pointer (the oldest) is refilled with the
                // pixel at x+26, clamped to wm, and added to the in-sum. The new centre slot then
                // moves from the in-sum to the out-sum.
                for (int x = 0; x < w; x++) {
                    r[i] = dv[rsum];
                    g[i] = dv[gsum];
                    b[i] = dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    oa = stack[(((stackpointer - 25) + 51) % 51)];
                    routsum -= oa[0];
                    goutsum -= oa[1];
                    boutsum -= oa[2];
                    if (y == 0) {
                        // vmin caches the clamped source column and is filled only on the first
                        // row, since the column does not depend on y.
                        vmin[x] = Math.min((x + 25) + 1, wm);
                    }
                    pixelIndex = rgb[vmin[x] + yw];
                    oa[0] = (pixelIndex & 16711680) >> 16;
                    oa[1] = (pixelIndex & 65280) >> 8;
                    oa[2] = pixelIndex & 255;
                    rinsum += oa[0];
                    ginsum += oa[1];
                    binsum += oa[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    stackpointer = (stackpointer + 1) % 51;
                    oa = stack[stackpointer % 51];
                    routsum += oa[0];
                    goutsum += oa[1];
                    boutsum += oa[2];
                    rinsum -= oa[0];
                    ginsum -= oa[1];
                    binsum -= oa[2];
                    i++;
                }
                yw += w;
            }
            for (i = 0; i < w; i++) {
                rinsum = 0;
                ginsum = 0;
                binsum = 0;
                routsum = 0;
                goutsum = 0;
                boutsum = 0;
                rsum = 0;
                gsum = 0;
                bsum = 0;
                // yp starts 25 rows above the top, and Math.max clamps those rows to row 0. yp
                // stops advancing once j reaches hm. With h = 10, offsets 9 through 25 all read
                // row 9, so the window repeats the last row.
                int yp = -25 * w;
                for (int j = -25; j <= 25; j++) {
                    int yi = Math.max(0, yp) + i;
                    oa = stack[j + 25];
                    oa[0] = r[yi];
                    oa[1] = g[yi];
                    oa[2] = b[yi];
                    pixelIndex = 26 - Math.abs(j);
                    rsum += r[yi] * pixelIndex;
                    gsum += g[yi] * pixelIndex;
                    bsum += b[yi] * pixelIndex;
                    if (j > 0) {
                        rinsum += oa[0];
                        ginsum += oa[1];
                        binsum += oa[2];
                    } else {
                        routsum += oa[0];
                        goutsum += oa[1];
                        boutsum += oa[2];
                    }
                    if (j < hm) {
                        yp += w;
                    }
                }
                int yi = i;
                int stackpointer = 25;
                for (int y = 0; y < h; y++) {
                    // Keeps the alpha bits already in rgb and replaces red, green and blue with
                    // the averaged values.
                    rgb[yi] = ((((-16777216 & rgb[yi]) | (dv[rsum] << 16)) | (dv[gsum] << 8)) | dv[bsum]);
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    oa = stack[(((stackpointer - 25) + 51) % 51)];
                    routsum -= oa[0];
                    goutsum -= oa[1];
                    boutsum -= oa[2];
                    if (i == 0) {
                        // Here vmin holds a row offset instead of a column: row y+26, clamped to
                        // hm, times w. It is filled only for the first column.
                        vmin[y] = Math.min(y + 26, hm) * w;
                    }
                    pixelIndex = vmin[y] + i;
                    oa[0] = r[pixelIndex];
                    oa[1] = g[pixelIndex];
                    oa[2] = b[pixelIndex];
                    rinsum += oa[0];
                    ginsum += oa[1];
                    binsum += oa[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    stackpointer = (stackpointer + 1) % 51;
                    oa = stack[stackpointer];
                    routsum += oa[0];
                    goutsum += oa[1];
                    boutsum += oa[2];
                    rinsum -= oa[0];
                    ginsum -= oa[1];
                    binsum -= oa[2];
                    yi += w;
                }
            }
            target.setPixels(rgb, 0, w, 0, 0, w, h);
        }
        return target;
    }
}
