/*
 * Measures text drawn with an Android Paint, giving a string's width and the font's height in
 * whole pixels, rounding each value up.
 */
package com.rd.lib.utils;

import android.graphics.Paint;
import android.text.TextUtils;

public final class PaintUtils {

    public static int getWidth(Paint paint, String str) {
        int width = 0;
        if (paint != null
                && !TextUtils.isEmpty(str)) {
            float[] temp = new float[str.length()];
            paint.getTextWidths(str, temp);
            for (int i = 0; i < temp.length; i++) {
                // Each glyph width is rounded up before summing, so widths 3.2 and 4.1 give 4 + 5
                // = 9, not 8.
                width += (int) Math.ceil(temp[i]);
            }
        }
        return width;
    }

    public static int[] getHeight(Paint paint) {
        if (paint == null)
            return new int[2];
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int fontHeight = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
        int pointY = (int) Math.ceil(fontMetrics.descent);
        // Index 0 is bottom minus top and index 1 is the descent; a null paint gives {0, 0}.
        return new int[]{fontHeight,
                pointY};
    }
}
