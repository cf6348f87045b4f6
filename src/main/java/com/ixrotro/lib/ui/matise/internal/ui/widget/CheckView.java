package com.ixrotro.lib.ui.matise.internal.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round mark in a grid cell's corner: empty, a tick, or the item's place in the selection when
 * the picker counts. A disabled mark (the limit is reached) is drawn faded.
 */
public class CheckView extends View {
    public static final int UNCHECKED = Integer.MIN_VALUE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean countable;
    private boolean checked;
    private int checkedNum = UNCHECKED;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountable(boolean countable) {
        this.countable = countable;
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setCheckedNum(int checkedNum) {
        this.checkedNum = checkedNum;
        invalidate();
    }

    public boolean isMarked() {
        return checked || checkedNum != UNCHECKED;
    }

    /** Only fades the mark: it still takes taps, so a tap at the limit reaches the grid's listener. */
    @Override
    public void setEnabled(boolean enabled) {
        setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f - 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        boolean marked = isMarked();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(marked ? Color.rgb(0x1E, 0x8A, 0xE8) : Color.argb(0x44, 0, 0, 0));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r, paint);
        if (!marked) {
            return;
        }
        if (countable && checkedNum != UNCHECKED) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(r);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(checkedNum), cx, cy + r / 3, paint);
        } else {
            Path tick = new Path();
            tick.moveTo(cx - r / 2, cy);
            tick.lineTo(cx - r / 8, cy + r / 3);
            tick.lineTo(cx + r / 2, cy - r / 3);
            canvas.drawPath(tick, paint);
        }
    }
}
