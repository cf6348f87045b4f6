/*
 * Renders a string into a transparent ARGB_8888 bitmap the size of a TextLayout. The main render
 * overload first breaks the text into lines: one character per line when vertical, split on
 * newlines, or width-based wrapping when a fixed font size is set. drawLines then settles a text
 * size through fitTextSize and draws each line centered in an equal share of the padded height.
 * Without a fixed size, fitTextSize shrinks the size until the longest line fits. The BitmapEx
 * overload wraps that result and recycles the intermediate Bitmap. One lazily created instance is
 * shared through getInstance, and the Paint objects passed in have their text size changed as a
 * side effect.
 */
package com.rd.vecore.utils.convert;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.rd.lib.utils.PaintUtils;
import com.rd.vecore.graphics.BitmapEx;
import com.rd.vecore.models.TextLayout;

import java.util.ArrayList;

public class TextBitmapRenderer {
    /**
     * Shared instance built on the first getInstance call; the class keeps no other state, so
     * every call works only on its arguments.
     */
    private static TextBitmapRenderer instance = null;

    public static TextBitmapRenderer getInstance() {
        if (instance == null) {
            instance = new TextBitmapRenderer();
        }
        return instance;
    }

    private TextBitmapRenderer() {
    }

    /**
     * Renders with no font path, copies the result into a BitmapEx and recycles the plain Bitmap,
     * so the caller only ever holds the returned BitmapEx.
     */
    public BitmapEx render(TextLayout textLayout, String text, Paint paint, Paint textStroke) {
        Bitmap bitmap = render(textLayout, text, null, paint, textStroke);
        BitmapEx bitmapEx = BitmapEx.createBitmap(bitmap);
        bitmap.recycle();
        return bitmapEx;
    }

    /**
     * @param textStroke 描边paint，可为null
     */
    public Bitmap render(TextLayout textLayout, String text, String fontPath, Paint paint, Paint textStroke) {
        // These are both the size of the output bitmap and the frame that padding is subtracted
        // from for wrapping, sizing and alignment.
        int width = textLayout.getWidth();
        int height = textLayout.getHeight();

        boolean vertical = textLayout.isVertical();
        ArrayList<String> lines = new ArrayList<>();
        // Each character becomes its own line, so drawLines stacks them top to bottom; "ab" gives
        // the lines "a" and "b".
        if (vertical) {//竖排，每个字符一行
            int lent = text.length();
            for (int i = 0; i < lent; i++) {
                lines.add(text.substring(i, i + 1));
            }
        } else {
            if (!text.contains("\n")) {//没有换行符
                if (textLayout.getFontSize() != 0) //如果是固定大小，按固定字号排算
                {
                    // Wrapping width is the layout width minus left and right padding; width 300
                    // with padding 10 and 10 wraps at 280 px.
                    int targetWidth = width - textLayout.getPadding().left - textLayout.getPadding().right;
                    int targetHeight = height - textLayout.getPadding().top - textLayout.getPadding().bottom;
                    paint.setTextSize(textLayout.getFontSize());
                    lines.addAll(splitText(paint, text, targetWidth, targetHeight));
                } else {
                    // With no fixed size the text stays a single line that fitTextSize later
                    // shrinks to fit; empty text adds no line, so an empty transparent bitmap is
                    // returned.
                    if (!TextUtils.isEmpty(text))
                        lines.add(text);
                }
            } else {//有换行符
                // Explicit newlines take priority over wrapping, and empty segments are dropped,
                // so "a\n\nb" yields two lines.
                String[] split = text.split("\n");
                for (int i = 0, lent = split.length; i < lent; i++) {
                    if (!TextUtils.isEmpty(split[i]))
                        lines.add(split[i]);
                }
            }
        }
        // The bitmap is always made at the full layout size, even with no lines;
        // Bitmap.createBitmap throws if width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        // drawLines divides the padded height by the line count, so it may only run with at least
        // one line.
        if (lines.size() > 0) {
            drawLines(canvas, textLayout, lines, fontPath, paint, textStroke);
        }
        return bitmap;
    }


    /**
     * 按对齐方式逐行绘制文字，textStroke不为空时叠加绘制描边
     */
    private void drawLines(Canvas canvas, TextLayout textLayout, ArrayList<String> lines, String fontPath, Paint paint, Paint textStroke) {
        // The size is settled before anything is measured, so the font metrics, line widths and
        // stroke size below all use the final size.
        paint = fitTextSize(textLayout, lines, fontPath, paint);
        // Giving the stroke the same size keeps the outline on the fill glyphs, which are drawn at
        // the same coordinates.
        if (textStroke != null)
            textStroke.setTextSize(paint.getTextSize());
        Rect rect = textLayout.getPadding();
        int width = textLayout.getWidth();
        int height = textLayout.getHeight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int[] heights = PaintUtils.getHeight(paint);
        int linesCount = lines.size();
        // The padded height is split evenly (integer division); height 200 with padding 10 and 10
        // and 3 lines gives 60 px per line.
        int lineHeight = (height - rect.top - rect.bottom) / linesCount;
        for (int i = 0; i < linesCount; i++) {
            Rect dstRect = new Rect();
            String line = lines.get(i);
            paint.getTextBounds(line, 0, line.length(), dstRect);
            int textWidth = PaintUtils.getWidth(paint, line);
            float y = rect.top + lineHeight * i + (lineHeight / 2 + (heights[0] / 2 - metrics.bottom));
            if (textLayout.getAlignment() == TextLayout.Alignment.left) {
                // The fill is drawn first and the stroke second, so the outline lands on top; left
                // alignment starts at the left padding.
                canvas.drawText(line, rect.left, y, paint);
                if (textStroke != null)
                    canvas.drawText(line, rect.left, y, textStroke);
            } else if (textLayout.getAlignment() == TextLayout.Alignment.right) {
                // Right alignment ends the line at the right padding edge by subtracting the
                // measured line width.
                canvas.drawText(line, width - rect.right - textWidth, y, paint);
                if (textStroke != null)
                    canvas.drawText(line, width - rect.right - textWidth, y, textStroke);
            } else {
                // Any other alignment centers the line in the padded width; width 300, padding 10
                // and 10 and textWidth 100 give x = 10 + (280 - 100) / 2 = 100.
                float x = rect.left + ((width - rect.left - rect.right) - textWidth) / 2;
                canvas.drawText(line, x, y, paint);
                if (textStroke != null)
                    canvas.drawText(line, x, y, textStroke);
            }
        }
    }

    /**
     * Picks the line with the largest textWidth score rather than its pixel width; because of >=
     * the later line wins on ties, and an empty list gives null.
     */
    private String longestLine(ArrayList<String> lines) {
        int num = lines.size();
        int p = 0;
        String longLine = null;
        for (int i = 0; i < num; i++) {
            String line = lines.get(i);
            int length = textWidth(line);
            if (length >= p) {
                p = length;
                longLine = lines.get(i);
            }
        }
        return longLine;
    }

    /**
     * Counts code points 0–255 as 1 and all others as 2, so "ab中" scores 4, roughly treating CJK
     * characters as double width.
     */
    private int textWidth(String str) {
        int p = 0;
        for (int i = 0; i < str.length(); i++) {
            int charCode = Character.codePointAt(str, i);
            if (charCode >= 0 && charCode <= 255) {//单位英文的个数
                p = p + 1;
            } else {//单位汉字的个数
                p = p + 2;
            }
        }
        return p;
    }

    /**
     * 有固定字号时直接使用，否则按最长的一行自适应字号
     */
    private Paint fitTextSize(TextLayout textLayout, ArrayList<String> lines, String fontPath, Paint paint) {
        // A positive fixed size is used as is; otherwise the longest line is fitted to the whole
        // layout, with num set to the line count so each line gets its share of the height.
        if (textLayout.getFontSize() > 0) {
            paint.setTextSize(textLayout.getFontSize());
        } else {
            fitFontSize(longestLine(lines), new Rect(0, 0, textLayout.getWidth(), textLayout.getHeight()), textLayout.getPadding(), paint, lines.size());
        }
        return paint;
    }

    /**
     * Starts at the smaller of the padded width and height, capped at 200, and steps down by 3
     * while the line is at least as wide as the padded width or its bounds are at least height/num
     * tall; padded 280x180 starts at 180, then tries 177, 174 and so on.
     */
    private void fitFontSize(String text, Rect rect, Rect padding, Paint paint, int num) {
        int width = (rect.width() - (padding.left + padding.right));
        int height = (rect.height() - (padding.bottom + padding.top));
        float fontSize = Math.min(Math.min(width, height), 200);
        paint.setTextSize(fontSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        while (PaintUtils.getWidth(paint, text) >= width || bounds.height() >= height / num) {
            // Once the size drops below 3 the loop ends, so a line that never fits is left at a
            // size between 0 and 2.
            if (fontSize < 3) break;
            fontSize = fontSize - 3;
            paint.setTextSize(fontSize);
            paint.getTextBounds(text, 0, text.length(), bounds);
        }
    }

    /**
     * Greedy wrap: it grows a substring from start until its measured width exceeds width, emits
     * the part one character shorter, and resumes from that character. When i reaches end, the
     * rest of the text is emitted. Text made only of spaces yields an empty list.
     */
    private ArrayList<String> splitText(Paint paint, String text, int width, int height) {
        String newText = text.replace(" ", "").trim();
        ArrayList<String> lines = new ArrayList<>();
        int lent = newText.length();
        if (lent > 0) {
            int start = 0;
            int end = lent - 1;
            while (start <= end) {
                for (int i = start; i < lent; i++) {
                    String substring = newText.substring(start, i);
                    if (PaintUtils.getWidth(paint, substring) > width && i - 1 > start) {
                        lines.add(newText.substring(start, i - 1));//截断前一个单位
                        start = i - 1;
                        break;
                    } else if (i == end) {
                        lines.add(newText.substring(start, lent));
                        start = lent;
                        break;
                    }
                }
            }
        }
        return lines;
    }

}
