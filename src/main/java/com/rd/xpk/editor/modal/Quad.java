/*
 * Holds the four corner points of a quadrilateral. It can shift all four corners together, or pack
 * any one corner into a single long key through rangeOf.
 */
package com.rd.xpk.editor.modal;

import android.graphics.PointF;

import java.util.Locale;

/**
 * <p>
 * 四边型
 */
public class Quad {
    /**
     * The corners are stored by reference, so the PointF objects passed in stay shared with the
     * caller, and offset changes them in place.
     */
    private PointF topLeft, topRight, bottomLeft, bottomRight;

    /**
     * 构造
     */
    public Quad(PointF tl, PointF tr, PointF bl, PointF br) {
        topLeft = tl;
        topRight = tr;
        bottomLeft = bl;
        bottomRight = br;
    }

    /**
     * Packs a point into a long by scaling each coordinate by 100000 and truncating it. The
     * magnitude is kept in the low 30 bits, and bit 30 marks a negative value. x fills the low 32
     * bits and y the high 32 bits. For (0.5, -0.25), x = 50000 and y = 25000 | 0x40000000.
     */
    private long rangeOf(PointF point) {
        long range = 0;
        try {
            int x = (int) (point.x * 100000);
            int y = (int) (point.y * 100000);

            if (x < 0) {
                x = Math.abs(x);
                x = x & 0x3fffffff | 0x40000000;
            } else {
                x = x & 0x3fffffff;
            }
            range |= (0xffffffff & x);

            if (y < 0) {
                y = Math.abs(y);
                y = y & 0x3fffffff | 0x40000000;
            } else {
                y = y & 0x3fffffff;
            }
            range |= (0xffffffffL & (long) y) << 32;

        } catch (Exception e) {
        }
        // Any exception, such as one from a null point, is swallowed and leaves the result at 0.
        return range;
    }

    public PointF getBottomLeft() {
        return bottomLeft;
    }

    public PointF getBottomRight() {
        return bottomRight;
    }

    protected long getButtomLeftRange() {
        return rangeOf(bottomLeft);
    }

    protected long getButtomRightRange() {
        return rangeOf(bottomRight);
    }

    public PointF getTopLeft() {
        return topLeft;
    }

    protected long getTopLeftRange() {
        return rangeOf(topLeft);
    }

    public PointF getTopRight() {
        return topRight;
    }

    protected long getTopRightRange() {
        return rangeOf(topRight);
    }

    public void offset(float dx, float dy) {
        topLeft.x += dx;
        topLeft.y += dy;
        topRight.x += dx;
        topRight.y += dy;
        bottomLeft.x += dx;
        bottomLeft.y += dy;
        bottomRight.x += dx;
        bottomRight.y += dy;
    }

    public void setBottomLeft(PointF point) {
        bottomLeft = point;
    }

    public void setBottomRight(PointF point) {
        bottomRight = point;
    }

    public void setTopLeft(PointF point) {
        topLeft = point;
    }

    public void setTopRight(PointF point) {
        topRight = point;
    }

    @Override
    public String toString() {
        // Formats with the default locale, so the decimal separator follows the device settings.
        return "Quad2: "
                + String.format(Locale.getDefault(), "tl:(%f,%f),tr:(%f,%f),bl:(%f,%f),br:(%f,%f)",
                topLeft.x, topLeft.y, topRight.x, topRight.y,
                bottomLeft.x, bottomLeft.y, bottomRight.x, bottomRight.y);

    }
}
