/*
 * Erases a rectangle, rounded when the radius is above zero, from a canvas using the CLEAR
 * transfer mode. Drawn on a filled bitmap, this leaves a transparent hole.
 */
package com.ixrotro.android.tapai.ui.custom.face;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class FrameShape {
    protected String outsideColor = "#CC000000";
    protected Paint paint = new Paint();
    protected int radius;
    protected int width;
    protected int height;

    public FrameShape() {
        paint.setColor(Color.WHITE);
        // CLEAR zeroes the covered pixels whatever the paint color is, so the white color has no
        // visible effect.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    public void draw(Canvas canvas, FrameBean shape) {
        if (canvas != null && shape != null) {
            // The frame's x, y, width and height become edges; for example, x 100, y 200, width
            // 300 and height 400 give the rectangle (100, 200, 400, 600).
            RectF rectF = new RectF(shape.getX(), shape.getY(), shape.getX() + shape.getWidth(), shape.getY() + shape.getHeight());
            // With the default radius of 0, a plain rectangle is drawn.
            if (radius > 0) {
                canvas.drawRoundRect(rectF, radius, radius, paint);
            } else {
                canvas.drawRect(rectF, paint);
            }
            width = shape.getWidth() + 10;
            height = shape.getHeight() + 10;
        }
    }

    public void setOutsideColor(String outsideColor) {
        this.outsideColor = outsideColor;
    }
}
