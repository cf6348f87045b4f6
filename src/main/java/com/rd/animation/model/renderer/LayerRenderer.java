package com.rd.animation.model.renderer;

import android.graphics.Rect;

import com.rd.vecore.graphics.Canvas;
import com.rd.vecore.graphics.Paint;

/**
 * 图层内容的绘制：普通绘制与网格变形绘制（遮罩时复用）
 */
public abstract class LayerRenderer {
    protected final Rect compositionBounds;
    protected final int width;
    protected final int height;

    public LayerRenderer(Rect compositionBounds, int width, int height) {
        this.compositionBounds = compositionBounds;
        this.width = width;
        this.height = height;
    }

    /**
     * @return true 已绘制
     */
    public abstract boolean draw(Canvas canvas, Paint paint);

    public abstract boolean drawMesh(Canvas canvas, int meshWidth, int meshHeight, float[] verts, Paint paint);
}
