/*
 * Carries the size, text, padding, alignment and vertical flag that TextBitmapRenderer uses to lay
 * text out, and draws the rendered bitmap onto a Canvas at a given offset.
 */
package com.rd.vecore.models;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.rd.vecore.graphics.BitmapEx;
import com.rd.vecore.graphics.Canvas;
import com.rd.vecore.utils.convert.TextBitmapRenderer;

public final class TextLayout {
    private int width;
    private int height;
    private String textContent;
    /**
     * Replaced by the constructor argument, so after construction it holds whatever Rect the
     * caller passed, including null.
     */
    private Rect padding = new Rect();
    private int fontSize = 0;
    private Alignment alignment;
    private boolean vertical;

    /**
     * 对齐方式
     */
    public enum Alignment {
        /**
         * 右对齐
         */
        right,
        /**
         * 居中
         */
        center,
        /**
         * 左对齐
         */
        left
    }

    /**
     * 获取宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 获取高度
     */
    public int getHeight() {
        return height;
    }

    /**
     * @return 文字对齐方式<br>
     * <ul>
     * <li>Alignment.left //左对齐</li>
     * <li>Alignment.right //右对齐</li>
     * <li>Alignment.center //居中</li>
     * </ul>
     * @see Alignment
     */
    public Alignment getAlignment() {
        return alignment;
    }

    /**
     * 构造方法
     *
     * @param width     模板宽度
     * @param height    模板高度
     * @param content   内容
     * @param padding   距离四周间隙
     * @param alignment 对齐方式
     */
    public TextLayout(int width, int height, String content, Rect padding,
                      Alignment alignment) {
        this.width = width;
        this.height = height;
        this.textContent = content;
        // Stores the caller's Rect itself, so later changes to it show through getPadding.
        this.padding = padding;
        this.alignment = alignment;

    }

    /**
     * 获取内容
     */
    public String getTextContent() {
        return textContent;
    }

    /**
     * 是否垂直
     */
    public boolean isVertical() {
        return vertical;
    }

    /**
     * 设置垂直
     */
    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    /**
     * 获取距离四周间隙
     */
    public Rect getPadding() {
        return padding;
    }

    /**
     * 获取字体大小
     */
    public int getFontSize() {
        return fontSize;
    }

    public final void draw(Canvas canvas, int textOffsetX, int textOffsetY, Paint textPaint) {
        // Draws without a stroke paint.
        draw(canvas, textOffsetX, textOffsetY, textPaint, null);
    }

    public final void draw(Canvas canvas, int textOffsetX, int textOffsetY, Paint textPaint, Paint stroke) {
        // The renderer is given this layout along with the text and paints; a null result draws
        // nothing.
        BitmapEx mBitmapEx = TextBitmapRenderer.getInstance().render(this,
                getTextContent(), textPaint, stroke);
        if (mBitmapEx != null) {
            // The destination rectangle is the bitmap's own size placed at the offset, so no
            // scaling happens; e.g. a 200x50 bitmap at (10, 20) fills x 10..210 and y 20..70.
            RectF rf = new RectF(textOffsetX, textOffsetY,
                    textOffsetX + mBitmapEx.getWidth(),
                    textOffsetY + mBitmapEx.getHeight());
            canvas.drawBitmap(mBitmapEx, null, rf, null);
            // The bitmap is recycled right after drawing, so each call renders afresh.
            mBitmapEx.recycle();
        }
    }
}
