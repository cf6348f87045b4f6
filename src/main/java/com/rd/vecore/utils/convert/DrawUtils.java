package com.rd.vecore.utils.convert;

import android.graphics.Rect;

import com.rd.vecore.graphics.Canvas;
import com.rd.vecore.graphics.Paint;
import com.rd.vecore.models.CustomDrawObject;
import com.rd.vecore.models.internal.TimeRangeDrawable;

/**
 * 在自绘帧中绘制自绘对象与AE片段，时间单位秒
 */
public class DrawUtils {

    public static void draw(Canvas canvas, CanvasDrawer drawer, CustomDrawObject customDraw, float time, Rect clip,
                            Paint paint) {
        int count = canvas.save();
        canvas.clipRect(clip);
        PooledCanvasWrapper wrapper = PooledCanvasWrapper.obtain(canvas);
        try {
            customDraw.bindCanvasObjectInternal(wrapper, drawer);
            customDraw.draw(wrapper, time - customDraw.getTimelineFrom());
        } finally {
            customDraw.bindCanvasObjectInternal(null, null);
            wrapper.release();
            canvas.restoreToCount(count);
        }
    }

    public static void draw(Canvas canvas, TimeRangeDrawable drawable, float time, Rect clip, Paint paint) {
        int count = canvas.save();
        canvas.clipRect(clip);
        try {
            drawable.draw(canvas, time - drawable.getStartTime());
        } finally {
            canvas.restoreToCount(count);
        }
    }
}
