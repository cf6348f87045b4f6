package com.ixrotro.android.tapai.ui.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 可显示为圆形、可带白色描边的 ImageView
 */
public class ShapeImageView extends AppCompatImageView {
    private boolean circle;
    private int borderWidth;
    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    /** @param width border width in dp */
    public void setBorderWidth(int width) {
        borderWidth = (int) (width * getResources().getDisplayMetrics().density + 0.5f);
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        if (circle) {
            canvas.save();
            clip.reset();
            clip.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        if (borderWidth > 0) {
            if (circle) {
                canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
            } else {
                canvas.drawRect(borderWidth / 2f, borderWidth / 2f, getWidth() - borderWidth / 2f,
                        getHeight() - borderWidth / 2f, borderPaint);
            }
        }
    }
}
