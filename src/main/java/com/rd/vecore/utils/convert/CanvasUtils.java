/*
 * Static helpers for canvas drawing, text sizing and point geometry; they share no state and need
 * no call order. tileBorder cuts a cover bitmap into nine pieces by frame insets, then tiles the
 * edge and centre pieces so the picture grows without stretching its corners. countLines,
 * isSingleCharacter and wrapText split text on newlines, and wrapText also breaks each line by
 * measured width. fitTextSize and fitTextToHeight search for a paint text size that suits a
 * height. The remaining methods render a drawable to a bitmap, intersect two lines and rotate a
 * point about a pivot.
 */
package com.rd.vecore.utils.convert;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseArray;

import com.rd.vecore.render.state.RenderState;

import java.util.ArrayList;
import java.util.List;

public class CanvasUtils {

    /**
     * Returns a bitmap of (targetW + wrapWidth) by (targetH + wrapHeight): the middle width is
     * targetW - left - right + wrapWidth, and the corners add back left and right, with the same
     * sum for heights.
     */
    public static Bitmap tileBorder(int targetW, int targetH, RenderState type, Bitmap cover, Rect frame, int wrapWidth,
                                    int wrapHeight) {
        Bitmap bitmap = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // In any other state nothing is drawn, so every cut piece stays transparent.
        if (type == RenderState.STATE_PREVIEW || type == RenderState.STATE_SAVE_BG) {
            canvas.drawBitmap(cover, null, new Rect(0, 0, targetW, targetH), null);
        }

        // The frame fields act as insets, not coordinates; each inset and each middle span must be
        // positive, because createBitmap rejects zero sizes and the tile counts below divide by
        // these widths and heights.
        Bitmap left_top_corner = Bitmap.createBitmap(bitmap, 0, 0, frame.left, frame.top);
        Bitmap top_border = Bitmap.createBitmap(bitmap, frame.left, 0, targetW - frame.left - frame.right, frame.top);
        Bitmap right_top_corner = Bitmap.createBitmap(bitmap, targetW - frame.right, 0, frame.right, frame.top);
        Bitmap left_border = Bitmap.createBitmap(bitmap, 0, frame.top, frame.left,
                targetH - frame.top - frame.bottom);
        Bitmap center_croper = Bitmap.createBitmap(bitmap, frame.left, frame.top, targetW - frame.left - frame.right,
                targetH - frame.top - frame.bottom);
        Bitmap right_border = Bitmap.createBitmap(bitmap, targetW - frame.right, frame.top, frame.right,
                targetH - frame.top - frame.bottom);
        Bitmap left_bottom_corner = Bitmap.createBitmap(bitmap, 0, targetH - frame.bottom, frame.left, frame.bottom);
        Bitmap bottom_border = Bitmap.createBitmap(bitmap, frame.left, targetH - frame.bottom,
                targetW - frame.left - frame.right, frame.bottom);
        Bitmap right_bottom_corner = Bitmap.createBitmap(bitmap, targetW - frame.right, targetH - frame.bottom,
                frame.right, frame.bottom);
        // The nine pieces are cut before the full-size source is recycled.
        bitmap.recycle();

        // One more copy than the quotient fits; for a width of 100 and a wrapWidth of 250, 350 /
        // 100 + 1 = 4 copies at x = 0, 100, 200 and 300 cover the 350-pixel strip.
        int topCount = (top_border.getWidth() + wrapWidth) / top_border.getWidth() + 1;
        Bitmap top_fill = Bitmap.createBitmap(top_border.getWidth() + wrapWidth, top_border.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas top_canvas = new Canvas(top_fill);
        for (int i = 0; i < topCount; i++) {
            top_canvas.drawBitmap(top_border, top_border.getWidth() * i, 0, null);
        }
        top_border.recycle();

        int leftCount = left_border.getWidth() / left_border.getWidth();
        // The side strips are tiled only downwards, so they grow by wrapHeight while keeping the
        // inset width.
        int verCount = (left_border.getHeight() + wrapHeight) / left_border.getHeight() + 1;
        Bitmap left_fill = Bitmap.createBitmap(left_border.getWidth(), left_border.getHeight() + wrapHeight,
                Bitmap.Config.ARGB_8888);
        Canvas left_canvas = new Canvas(left_fill);
        for (int i = 0; i < leftCount; i++) {
            for (int i1 = 0; i1 < verCount; i1++) {
                left_canvas.drawBitmap(left_border, i * left_border.getWidth(), i1 * left_border.getHeight(),
                        null);
            }
        }
        left_border.recycle();

        int rightCount = right_border.getWidth() / right_border.getWidth() + 1;
        verCount = (right_border.getHeight() + wrapHeight) / right_border.getHeight() + 1;
        Bitmap right_fill = Bitmap.createBitmap(right_border.getWidth(), right_border.getHeight() + wrapHeight,
                Bitmap.Config.ARGB_8888);
        Canvas right_canvas = new Canvas(right_fill);
        for (int i = 0; i < rightCount; i++) {
            for (int i1 = 0; i1 < verCount; i1++) {
                right_canvas.drawBitmap(right_border, i * right_border.getWidth(), i1 * right_border.getHeight(),
                        null);
            }
        }
        right_border.recycle();

        // The centre piece is tiled in both directions to fill the enlarged middle, with the same
        // plus-one rounding as the top strip.
        int countW = (center_croper.getWidth() + wrapWidth) / center_croper.getWidth() + 1;
        int countH = (center_croper.getHeight() + wrapHeight) / center_croper.getHeight() + 1;
        Bitmap center_fill = Bitmap.createBitmap(center_croper.getWidth() + wrapWidth,
                center_croper.getHeight() + wrapHeight, Bitmap.Config.ARGB_8888);
        Canvas center_canvas = new Canvas(center_fill);
        for (int i = 0; i < countW; i++) {
            for (int j = 0; j < countH; j++) {
                center_canvas.drawBitmap(center_croper, i * center_croper.getWidth(), j * center_croper.getHeight(),
                        null);
            }
        }
        center_croper.recycle();

        int bottomCount = (bottom_border.getWidth() + wrapWidth) / bottom_border.getWidth() + 1;
        int bottomVerCount = bottom_border.getHeight() / bottom_border.getHeight();
        Bitmap bottom_fill = Bitmap.createBitmap(bottom_border.getWidth() + wrapWidth, bottom_border.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas bottom_canvas = new Canvas(bottom_fill);
        for (int i = 0; i < bottomCount; i++) {
            bottom_canvas.drawBitmap(bottom_border, bottom_border.getWidth() * i, 0, null);
        }
        bottom_border.recycle();

        // 拼接
        int mw = left_top_corner.getWidth() + top_fill.getWidth() + right_top_corner.getWidth();
        // The total height is top inset + enlarged left strip + bottom inset.
        int mh = left_top_corner.getHeight() + left_fill.getHeight() + left_bottom_corner.getHeight();
        Bitmap result = Bitmap.createBitmap(mw, mh, Bitmap.Config.ARGB_8888);
        Canvas mcanvas = new Canvas(result);

        // The centre goes down first so the edges and then the corners draw over any tile that
        // spills past its area.
        mcanvas.drawBitmap(center_fill, left_top_corner.getWidth(), left_top_corner.getHeight(), null);

        mcanvas.drawBitmap(top_fill, left_top_corner.getWidth(), 0, null);
        mcanvas.drawBitmap(left_fill, 0, left_top_corner.getHeight(), null);
        mcanvas.drawBitmap(right_fill, left_top_corner.getWidth() + top_fill.getWidth(),
                left_top_corner.getHeight(), null);
        mcanvas.drawBitmap(bottom_fill, left_top_corner.getWidth(),
                left_top_corner.getHeight() + left_fill.getHeight(), null);

        // The corners are drawn last and unscaled, so they keep their original pixels at the four
        // extremes.
        mcanvas.drawBitmap(left_top_corner, 0, 0, null);
        mcanvas.drawBitmap(right_top_corner, left_top_corner.getWidth() + top_fill.getWidth(), 0, null);
        mcanvas.drawBitmap(left_bottom_corner, 0, left_top_corner.getHeight() + left_fill.getHeight(), null);
        mcanvas.drawBitmap(right_bottom_corner, left_top_corner.getWidth() + top_fill.getWidth(),
                left_top_corner.getHeight() + left_fill.getHeight(), null);

        left_top_corner.recycle();
        top_fill.recycle();
        right_top_corner.recycle();
        left_fill.recycle();
        center_fill.recycle();
        right_fill.recycle();
        left_bottom_corner.recycle();
        bottom_fill.recycle();
        right_bottom_corner.recycle();
        return result;
    }

    /**
     * Returns at least 1. Because String.split drops trailing empty strings, "a\n\nb" gives 3 and
     * "a\n" gives 1. A string of only newlines splits to an empty array, which Math.max lifts to
     * 1.
     */
    public static int countLines(String text) {
        int lines = 1;
        if (!TextUtils.isEmpty(text)) {
            String[] ligs = text.split("\n");
            if (null == ligs) {
                lines = 1;
            } else {
                lines = ligs.length;
            }
        } else {
            lines = 1;
        }
        return Math.max(1, lines);
    }

    /**
     * True only for non-empty text in which every newline-separated line has at most one
     * character, with empty lines allowed; "a\nb" gives true, while "ab" and "" give false.
     */
    public static boolean isSingleCharacter(String content) {
        boolean flag = false;
        if (!TextUtils.isEmpty(content)) {
            flag = true;
            String[] ligs = content.split("\n");
            for (String text : ligs) {
                if (!TextUtils.isEmpty(text) && text.length() > 1) {
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * 文本转化为多行
     *
     * @param content 文本内容
     * @param paint   画笔
     * @param showW   显示宽度显示宽度
     */
    public static List<String> wrapText(String content, Paint paint, int showW) {
        // Keys are output line numbers and values are their text; valueAt walks the keys in
        // ascending order, so the list comes out in reading order even where numbers are skipped.
        SparseArray<String> wrapWord = new SparseArray<String>();
        List<String> tmp = new ArrayList<String>();
        if (!TextUtils.isEmpty(content)) {
            String[] ligs = content.split("\n");
            if (null != ligs) {
                int line = 1;
                for (String text : ligs) {
                    int textLength = text.length();
                    int lineSP = 0; // 起始坐标
                    for (int i = 1; i <= textLength; i++) {
                        Rect rect = new Rect();
                        paint.getTextBounds(text, lineSP, i, rect);
                        // The prefix from lineSP up to i is measured as it grows. When it first
                        // gets wider than showW, the line breaks before character i-1, but only if
                        // the line would keep at least one character, so a single glyph wider than
                        // showW still gets its own line.
                        if (rect.width() > showW && i - 1 > lineSP) {
                            int charEng = i - 1;
                            wrapWord.put(line, text.substring(lineSP, charEng));
                            lineSP = charEng;
                            line++;
                            // Stepping i back makes the loop measure character i-1 again as the
                            // start of the new line. If the text is 7 characters and 3 fit, this
                            // gives "abc", "def", "g".
                            i--;
                        }
                        // The rest of the paragraph is stored once its last character has been
                        // measured; after a break at the end, the i-- above defers this to the
                        // next pass.
                        if (i == textLength) {
                            wrapWord.put(line, text.substring(lineSP));
                        }
                    }
                    // An empty paragraph stores nothing but still takes a line number, so blank
                    // lines are left out of the result.
                    line++;
                }
                for (int i = 0; i < wrapWord.size(); i++) {
                    tmp.add(wrapWord.valueAt(i));
                }
                wrapWord.clear();
            }
        }
        return tmp;
    }

    /**
     * Grows the size from 0 in steps of 1 until the sample's bounds are taller than showHeight,
     * then sets the last size that fitted; bounds is left holding that size's measurement.
     */
    public static void fitTextSize(TextPaint textPaint, int showHeight, Rect bounds) {
        float initSize = 0;
        while (true) {
            textPaint.setTextSize(initSize);
            // The two-character sample pairs a full-height CJK glyph with a letter that has a
            // descender, so the height covers both the top and the bottom of the text.
            textPaint.getTextBounds("旁j", 0, 2, bounds);
            if (bounds.height() <= showHeight) {
                initSize += 1;
            } else {
                textPaint.setTextSize(initSize - 1);
                textPaint.getTextBounds("旁j", 0, 2, bounds);
                break;
            }
        }
    }

    public static void fitTextToHeight(int width, int heightLimit, CharSequence text, TextPaint paint,
                                       Layout.Alignment alignment) {
        // Steps down by 2 from 200 while the laid-out text is taller than heightLimit, checking
        // sizes 200, 198 and so on down to 4.
        int i = 200;
        while (i > 3) {
            paint.setTextSize((i));
            StaticLayout layout = new StaticLayout(text, paint, width, alignment, 1.0f, 0.0f, false);
            if (layout.getHeight() > heightLimit) {
                i -= 2;
            } else {
                break;
            }
        }
        // One more step down is always taken: if 200 fits the result is 199, and if nothing fits
        // the loop stops at 2 and the size becomes 1.
        i--;
        paint.setTextSize(i);
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // An opaque drawable uses RGB_565, which has no alpha channel; any other drawable keeps
        // alpha in ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A, B两条线段的交点坐标的计算
     */
    public static Point intersection(Point A1, Point A2, Point B1, Point B2) {
        Point p = new Point(0, 0);
        // The lines through the points are intersected, not the segments, and the point is placed
        // on line B at numerator / denominator along B1 to B2. For A from (0,0) to (10,10) and B
        // from (0,10) to (10,0), the numerator is 100 and the denominator is 200, giving t = 0.5
        // and the point (5,5).
        double numerator = (A2.y - A1.y) * (A1.x - B1.x) - (A2.x - A1.x) * (A1.y - B1.y);
        //　如果分母为0 则平行或共线,不相交
        double denominator = (A2.y - A1.y) * (B2.x - B1.x) - (A2.x - A1.x) * (B2.y - B1.y);
        if (denominator == 0) {
            return null;
        }
        //　线段所在直线的交点坐标 (x , y)
        p.x = (int) (B1.x + (double) (B2.x - B1.x) * numerator / denominator);
        p.y = (int) (B1.y + (double) (B2.y - B1.y) * numerator / denominator);
        return p;
    }

    public static Point rotatePoint(Point pivotPoint, Point originPoint, float rotation) {
        // The point is copied so the caller's originPoint is not changed by the translation to
        // pivot-relative coordinates.
        originPoint = new Point(originPoint);
        originPoint.x -= pivotPoint.x;
        originPoint.y -= pivotPoint.y;
        Point dstPoint = new Point();
        double len = Math.sqrt((double) (originPoint.x * originPoint.x + originPoint.y * originPoint.y));
        // A point on the pivot has no direction; the pivot instance itself is returned, not a
        // copy.
        if (originPoint.x == 0 && originPoint.y == 0) {
            return pivotPoint;
        }
        double angle = 0.0;
        // Each branch turns the offset into an angle in [0, 2π), measured from +x toward +y, by
        // adding the quadrant's base to an asin of one coordinate; for example, (1,-1) gives 3π/2
        // + π/4.
        if (originPoint.x >= 0 && originPoint.y >= 0) { // 第一象限
            angle = Math.asin(originPoint.y / len);
        } else if (originPoint.x <= 0 && originPoint.y >= 0) { // 第二象限
            angle = Math.PI / 2 + Math.asin(Math.abs(originPoint.x) / len);
        } else if (originPoint.x <= 0 && originPoint.y <= 0) { // 第三象限
            angle = Math.PI + Math.asin(Math.abs(originPoint.y) / len);
        } else if (originPoint.x >= 0 && originPoint.y <= 0) { // 第四象限
            angle = 3 * Math.PI / 2 + Math.asin(originPoint.x / len);
        }

        // rotation is in degrees and positive values turn from +x toward +y; a pivot of (0,0), a
        // point of (10,0) and 90 give (0,10).
        angle = radiansToDegrees(angle) + (double) rotation;
        double dst_jiao = degreesToRadians(angle);
        // The coordinates are rounded to the nearest integer before being translated back by the
        // pivot.
        dstPoint.x = (int) Math.round((len * Math.cos(dst_jiao)));
        dstPoint.y = (int) Math.round((len * Math.sin(dst_jiao)));
        dstPoint.x += pivotPoint.x;
        dstPoint.y += pivotPoint.y;
        return dstPoint;
    }

    private static double radiansToDegrees(double angle) // 弧度转角度
    {
        return angle * 180 / Math.PI;
    }

    private static double degreesToRadians(double angle) // 角度转弧度
    {
        return angle * Math.PI / 180;
    }
}
