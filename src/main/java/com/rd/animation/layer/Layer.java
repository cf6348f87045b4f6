package com.rd.animation.layer;

import android.graphics.RectF;

import com.rd.animation.TimeLineRenderer;
import com.rd.animation.model.renderer.LayerRenderer;
import com.rd.lottie.model.layer.LayerModel;
import com.rd.vecore.graphics.Canvas;
import com.rd.vecore.graphics.Matrix;
import com.rd.vecore.graphics.Paint;

/**
 * 渲染树中的一个图层：只在入点与出点之间可见
 */
public abstract class Layer {
    protected final TimeLineRenderer imageAssetSource;
    protected final LayerModel layerModel;
    protected final Matrix layerMatrix = new Matrix();
    /**
     * 作为本层遮罩的图层，没有则为null
     */
    protected Layer matte;
    private boolean visible = true;

    Layer(TimeLineRenderer renderer, LayerModel layerModel) {
        this.imageAssetSource = renderer;
        this.layerModel = layerModel;
    }

    public abstract void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha);

    /**
     * @param progress 合成进度 0~1
     */
    public void setProgress(float progress) {
        visible = progress >= layerModel.getStartTime() && progress <= layerModel.getDuration();
    }

    public boolean isVisible() {
        return visible;
    }

    public void computeBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        outBounds.set(0, 0, 0, 0);
        layerMatrix.set(parentMatrix);
    }

    /**
     * 以本层为遮罩绘制content
     *
     * @return true 已绘制
     */
    public boolean drawWithMatte(Canvas canvas, LayerRenderer content, Paint paint) {
        return false;
    }
}
