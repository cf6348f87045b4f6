/*
 * Exposes a vecore Canvas through the CanvasObject interface, with wrappers recycled through a
 * static pool. obtain takes a pooled wrapper or builds one and binds it to the canvas. release
 * clears the target and returns the wrapper, after which every delegate does nothing and returns
 * 0, false or null. Most calls forward straight to the target. Text drawn between lockDrawText and
 * unLockDrawText goes to an offscreen Android bitmap the size of the target's clip bounds, which
 * unLockDrawText stretches over the whole target and then recycles. drawMediaObject places an
 * MGroup with a matrix built from the media object's flip, show rectangle and angle.
 */
package com.rd.vecore.utils.convert;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.util.Pools;
import android.text.Layout;

import com.rd.vecore.graphics.BitmapEx;
import com.rd.vecore.graphics.DrawFilter;
import com.rd.vecore.graphics.Matrix;
import com.rd.vecore.graphics.Path;
import com.rd.vecore.graphics.PorterDuff;
import com.rd.vecore.graphics.Region;
import com.rd.vecore.models.CanvasObject;
import com.rd.vecore.models.FlipType;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.TextLayout;
import com.rd.xpk.editor.modal.MGroup;

/**
 * 池化的canvas代理，主要目的在于减少canvas的创建，
 * 注意：使用完毕需要自行调用release回收。
 */
public class PooledCanvasWrapper implements CanvasObject {
    /**
     * Canvas that non-text calls forward to; it is null after release or when built with the
     * no-arg constructor, and every delegate checks it before use.
     */
    private com.rd.vecore.graphics.Canvas target;
    /**
     * Static, so every wrapper obtained or released anywhere goes through this one pool; 10 is the
     * argument given to its constructor.
     */
    private static final Pools.SimplePool<PooledCanvasWrapper> pool = new Pools.SimplePool<>(10);
    private Paint paint = new Paint();

    /**
     * A null canvas is rejected up front, because a wrapper with no target would quietly draw
     * nothing. Each obtain is meant to be paired with release so the wrapper can go back to the
     * pool.
     */
    public static PooledCanvasWrapper obtain(com.rd.vecore.graphics.Canvas canvas) {
        if (canvas == null)
            throw new IllegalArgumentException("Canvas cannot be null");
        // When the pool has nothing to give, a new wrapper is built; setTarget below then binds
        // either kind to the given canvas.
        PooledCanvasWrapper wrapper = pool.acquire();
        if (wrapper == null) {
            wrapper = new PooledCanvasWrapper(canvas);
        }
        wrapper.setTarget(canvas);
        return wrapper;
    }

    /**
     * 归还给缓存池
     */
    public void release() {
        // The target is cleared before pooling, so a pooled wrapper keeps no reference to the
        // canvas and any late call does nothing. The offscreen text fields are left as they are;
        // the next lockDrawText recycles any leftover bitmap.
        target = null;
        pool.release(this);
    }

    /**
     * Package-private rebinding used by obtain when it reuses a pooled wrapper.
     */
    void setTarget(com.rd.vecore.graphics.Canvas target) {
        this.target = target;
    }

    /**
     * 作为一个canvas的代理封装
     */
    public PooledCanvasWrapper(com.rd.vecore.graphics.Canvas target) {
        // Public construction skips the pool, but the result can still be handed to the pool
        // through release.
        this.target = target;
    }

    @Override
    public int getWidth() {
        // Sizes read as 0 when no target is bound.
        return target != null ? target.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        return target != null ? target.getHeight() : 0;
    }

    @Override
    public void drawPath(Path path, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawPath(path, paint);
    }

    @Override
    public int save() {
        // The save and saveLayer family returns 0 with no target and otherwise returns whatever
        // the target returns, to be used with restoreToCount.
        return target != null ? target.save() : 0;
    }

    @Override
    public int save(int i) {
        return target != null ? target.save(i) : 0;
    }

    @Override
    public int saveLayer(RectF rectF, com.rd.vecore.graphics.Paint paint, int i) {
        return target != null ? target.saveLayer(rectF, paint, i) : 0;
    }

    @Override
    public int saveLayer(RectF rectF, com.rd.vecore.graphics.Paint paint) {
        return target != null ? target.saveLayer(rectF, paint) : 0;
    }

    @Override
    public int saveLayer(float v, float v1, float v2, float v3, com.rd.vecore.graphics.Paint paint, int i) {
        return target != null ? target.saveLayer(v, v1, v2, v3, paint, i) : 0;
    }

    @Override
    public int saveLayer(float v, float v1, float v2, float v3, com.rd.vecore.graphics.Paint paint) {
        return target != null ? target.saveLayer(v, v1, v2, v3, paint) : 0;
    }

    @Override
    public int saveLayerAlpha(RectF rectF, int i, int i1) {
        return target != null ? target.saveLayerAlpha(rectF, i, i1) : 0;
    }

    /**
     * Offscreen text buffer and its canvas; they are set only between lockDrawText and
     * unLockDrawText.
     */
    private Bitmap offscreenBitmap;
    private Canvas bitmapCanvas;

    @Override
    public void lockDrawText() {
        // A bitmap left by an earlier lock that was never unlocked is recycled before a new one is
        // made.
        if (offscreenBitmap != null) {
            offscreenBitmap.recycle();
            offscreenBitmap = null;
            bitmapCanvas = null;
        }
        // Without a target nothing is allocated, so text drawn until the next lock with a target
        // is dropped.
        if (target != null) {
            lockStartTime = System.currentTimeMillis();
            Rect rect = target.getClipBounds();
            // The bitmap matches the clip bounds' size, and unLockDrawText later stretches it to
            // the full target; a 400x300 clip on an 800x600 target gives a 400x300 bitmap drawn at
            // twice its size. Bitmap.createBitmap throws on an empty clip.
            offscreenBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(offscreenBitmap);
        }
    }

    @Override
    public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
        // Text calls write only into the offscreen bitmap; outside a lock, bitmapCanvas is null
        // and the text is dropped.
        if (bitmapCanvas != null)
            bitmapCanvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public void drawText(String text, int start, int end, float x, float y, Paint paint) {
        if (bitmapCanvas != null)
            bitmapCanvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public Canvas drawText(String text, float x, float y, Paint paint) {
        if (bitmapCanvas != null)
            bitmapCanvas.drawText(text, x, y, paint);
        // Returns the offscreen canvas while a lock is active and null otherwise.
        return bitmapCanvas;
    }

    @Override
    public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
        if (bitmapCanvas != null)
            bitmapCanvas.drawText(text, index, count, x, y, paint);
    }

    @Override
    public void drawTextOnPath(char[] text, int index, int count, android.graphics.Path path, float hOffset, float vOffset, Paint paint) {
        if (bitmapCanvas != null)
            bitmapCanvas.drawTextOnPath(text, index, count, path, hOffset, vOffset, paint);
    }

    @Override
    public void drawTextOnPath(String text, android.graphics.Path path, float hOffset, float vOffset, Paint paint) {
        if (bitmapCanvas != null)
            bitmapCanvas.drawTextOnPath(text, path, hOffset, vOffset, paint);
    }

    @Override
    public void drawText(Layout layout, int x, int y) {
        // The Layout is drawn at its offset by translating inside save and restore, so the
        // offscreen canvas's matrix is unchanged afterwards.
        if (bitmapCanvas != null && layout != null) {
            bitmapCanvas.save();
            bitmapCanvas.translate(x, y);
            layout.draw(bitmapCanvas);
            bitmapCanvas.restore();
        }
    }

    @Override
    public void drawText(TextLayout layout, int x, int y, Paint paint) {
        if (layout != null && paint != null) {
            // TextLayout drawing goes straight to target, whether or not a lock is active, so it
            // is never buffered or stretched by unLockDrawText.
            layout.draw(target, x, y, paint);
        }
    }

    @Override
    public void drawText(TextLayout layout, int x, int y, Paint paint, Paint paintF) {
        if (layout != null && paint != null) {
            layout.draw(target, x, y, paint, paintF);
        }
    }

    @Override
    public void unLockDrawText() {
        // Flushes the text buffer: the bitmap is detached from its canvas, drawn from its own
        // bounds onto the target's full width and height, then recycled.
        if (bitmapCanvas != null) {
            bitmapCanvas.setBitmap(null);
            try {
                if (offscreenBitmap != null) {
                    // With no target the buffered text is discarded, but the bitmap is still
                    // recycled.
                    if (target != null)
                        target.drawBitmap(offscreenBitmap, new Rect(0, 0, offscreenBitmap.getWidth(), offscreenBitmap.getHeight()), new RectF(0, 0, target.getWidth(), target.getHeight()),null);
                    offscreenBitmap.recycle();
                    offscreenBitmap = null;
                }
            } finally {
                // Clearing bitmapCanvas in finally means that, even if drawing throws, later text
                // calls are dropped rather than sent to a canvas whose bitmap is gone.
                bitmapCanvas = null;
            }


        }
    }

    private long lockStartTime;

    /**
     * Leaves target null, so every delegate does nothing until setTarget binds a canvas.
     */
    public PooledCanvasWrapper() {
    }

    @Override
    public void drawMediaObject(MediaObject mediaObject, com.rd.vecore.graphics.Paint paint) {
        // Needs a target, a media object and a paint; a media object whose internal object has no
        // group draws nothing.
        if (target != null && mediaObject != null && paint != null) {
            MGroup group = mediaObject.getInternalObj().getGroup();
            if (group != null) {
                drawGroup(mediaObject, group, paint);
            }
        }

    }

    /**
     * 按媒体对象的翻转方式、显示区域和旋转角度绘制group
     */
    private void drawGroup(MediaObject mediaObject, MGroup group, com.rd.vecore.graphics.Paint paint) {
        // Builds a matrix with post operations applied in order: flip within the canvas, scale the
        // whole canvas down to the show rectangle, move it there, then rotate about that
        // rectangle's center. The target's matrix is replaced only between save and restore.
        final int canvasWidth = target.getWidth();
        final int canvasHeight = target.getHeight();
        target.save();
        Matrix matrix = new Matrix();
        // A vertical flip mirrors y and then shifts by the canvas height so the content stays on
        // the canvas; y = 0 maps to canvasHeight.
        if (mediaObject.getFlipType() == FlipType.FLIP_TYPE_VERTICAL || mediaObject.getFlipType() == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            matrix.postScale(1f, -1f);
            matrix.postTranslate(0, canvasHeight);
        }
        if (mediaObject.getFlipType() == FlipType.FLIP_TYPE_HORIZONTAL || mediaObject.getFlipType() == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            // A horizontal flip does the same along x; FLIP_TYPE_VERTICAL_HORIZONTAL passes both
            // checks and gets both flips.
            matrix.postScale(-1f, 1f);
            matrix.postTranslate(canvasWidth, 0);
        }

        final RectF showRectF = mediaObject.getShowRectF();
        // showRectF is in 0–1 canvas fractions; (0.25, 0.25, 0.75, 0.75) on an 800x600 canvas
        // gives (200, 150, 600, 450).
        final RectF dstRect = new RectF(showRectF.left * canvasWidth, showRectF.top * canvasHeight,
                showRectF.right * canvasWidth, showRectF.bottom * canvasHeight);

        //目的宽高除以原有宽高（canvas）
        final float sx = dstRect.width() / (canvasWidth + 0f);
        // With that example, sx = 400 / 800 = 0.5 and sy = 300 / 600 = 0.5, so the full-canvas
        // group shrinks into the rectangle before being moved to (200, 150).
        final float sy = dstRect.height() / (canvasHeight + 0f);

        matrix.postScale(sx, sy);
        matrix.postTranslate(dstRect.left, dstRect.top);
        // The angle is negated and applied about the placed rectangle's center, so the group turns
        // in place instead of around the canvas origin.
        matrix.postRotate(-mediaObject.getAngle(), dstRect.centerX(), dstRect.centerY());
        // setMatrix replaces the target's current transform instead of concatenating with it; the
        // save before and restore after bring the caller's transform back.
        target.setMatrix(matrix);
        // Drawn at the origin because all placement is already in the matrix.
        target.drawMGroupLayer(group, 0, 0, paint);
        target.restore();
    }

    @Override
    public int saveLayerAlpha(RectF rectF, int i) {
        return target != null ? target.saveLayerAlpha(rectF, i) : 0;
    }

    @Override
    public int saveLayerAlpha(float v, float v1, float v2, float v3, int i, int i1) {
        return target != null ? target.saveLayerAlpha(v, v1, v2, v3, i, i1) : 0;
    }

    @Override
    public int saveLayerAlpha(float v, float v1, float v2, float v3, int i) {
        return target != null ? target.saveLayerAlpha(v, v1, v2, v3, i) : 0;
    }

    @Override
    public void restore() {
        if (target != null)
            target.restore();
    }

    @Override
    public int getSaveCount() {
        return target != null ? target.getSaveCount() : 0;
    }

    @Override
    public void restoreToCount(int i) {
        if (target != null)
            target.restoreToCount(i);
    }

    @Override
    public void translate(float v, float v1) {
        if (target != null)
            target.translate(v, v1);
    }

    @Override
    public void scale(float v, float v1) {
        if (target != null)
            target.scale(v, v1);
    }

    @Override
    public void scale(float v, float v1, float v2, float v3) {
        if (target != null)
            target.scale(v, v1, v2, v3);
    }

    @Override
    public void rotate(float v) {
        if (target != null)
            target.rotate(v);
    }

    @Override
    public void rotate(float v, float v1, float v2) {
        if (target != null)
            target.rotate(v, v1, v2);
    }

    @Override
    public void skew(float v, float v1) {
        if (target != null)
            target.skew(v, v1);
    }

    @Override
    public void concat(Matrix matrix) {
        if (target != null)
            target.concat(matrix);
    }

    @Override
    public void setMatrix(Matrix matrix) {
        if (target != null)
            target.setMatrix(matrix);
    }

    @Override
    public boolean clipRect(RectF rectF, Region.Op op) {
        // Clip calls report false when no target is bound, the same result a live canvas gives for
        // an empty clip.
        return target != null && target.clipRect(rectF, op);
    }

    @Override
    public boolean clipRect(Rect rect, Region.Op op) {
        return target != null && target.clipRect(rect, op);
    }

    @Override
    public boolean clipRect(RectF rectF) {
        return target != null && target.clipRect(rectF);
    }

    @Override
    public boolean clipRect(Rect rect) {
        return target != null && target.clipRect(rect);
    }

    @Override
    public boolean clipRect(float v, float v1, float v2, float v3, Region.Op op) {
        return target != null && target.clipRect(v, v1, v2, v3, op);
    }

    @Override
    public boolean clipRect(float v, float v1, float v2, float v3) {
        return target != null && target.clipRect(v, v1, v2, v3);
    }

    @Override
    public boolean clipRect(int i, int i1, int i2, int i3) {
        return target != null && target.clipRect(i, i1, i2, i3);
    }

    @Override
    public boolean clipPath(Path path, Region.Op op) {
        return target != null && target.clipPath(path, op);
    }

    @Override
    public boolean clipPath(Path path) {
        return target != null && target.clipPath(path);
    }

    @Override
    public boolean clipRegion(Region region, Region.Op op) {
        return target != null && target.clipRegion(region, op);
    }

    @Override
    public boolean clipRegion(Region region) {
        return target != null && target.clipRegion(region);
    }

    @Override
    public DrawFilter getDrawFilter() {
        // With no target, the getters return null rather than an empty object.
        return target != null ? target.getDrawFilter() : null;
    }

    @Override
    public void setDrawFilter(DrawFilter drawFilter) {
        if (target != null)
            target.setDrawFilter(drawFilter);
    }

    @Override
    public boolean getClipBounds(Rect rect) {
        return target != null && target.getClipBounds(rect);
    }

    @Override
    public Rect getClipBounds() {
        // Null here when unbound; lockDrawText checks target itself before calling the target's
        // getClipBounds.
        return target != null ? target.getClipBounds() : null;
    }

    @Override
    public void drawRGB(int i, int i1, int i2) {
        if (target != null)
            target.drawRGB(i, i1, i2);
    }

    @Override
    public void drawARGB(int i, int i1, int i2, int i3) {
        if (target != null)
            target.drawARGB(i, i1, i2, i3);
    }

    @Override
    public void drawColor(int i) {
        if (target != null)
            target.drawColor(i);
    }

    @Override
    public void drawColor(int i, PorterDuff.Mode mode) {
        if (target != null)
            target.drawColor(i, mode);
    }

    @Override
    public void drawPaint(com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawPaint(paint);
    }

    @Override
    public void drawPoints(float[] floats, int i, int i1, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawPoints(floats, i, i1, paint);
    }

    @Override
    public void drawPoints(float[] floats, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawPoints(floats, paint);
    }

    @Override
    public void drawPoint(float v, float v1, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawPoint(v, v1, paint);
    }

    @Override
    public void drawLine(float v, float v1, float v2, float v3, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawLine(v, v1, v2, v3, paint);
    }

    @Override
    public void drawLines(float[] floats, int i, int i1, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawLines(floats, i, i1, paint);
    }

    @Override
    public void drawLines(float[] floats, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawLines(floats, paint);
    }

    @Override
    public void drawRect(RectF rectF, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawRect(rectF, paint);
    }

    @Override
    public void drawRect(Rect rect, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawRect(rect, paint);
    }

    @Override
    public void drawRect(float v, float v1, float v2, float v3, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawRect(v, v1, v2, v3, paint);
    }

    @Override
    public void drawOval(RectF rectF, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawOval(rectF, paint);
    }

    @Override
    public void drawOval(float v, float v1, float v2, float v3, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawOval(v, v1, v2, v3, paint);
    }

    @Override
    public void drawCircle(float v, float v1, float v2, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawCircle(v, v1, v2, paint);
    }

    @Override
    public void drawArc(RectF rectF, float v, float v1, boolean b, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawArc(rectF, v, v1, b, paint);
    }

    @Override
    public void drawArc(float v, float v1, float v2, float v3, float v4, float v5, boolean b, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawArc(v, v1, v2, v3, v4, v5, b, paint);
    }

    @Override
    public void drawRoundRect(RectF rectF, float v, float v1, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawRoundRect(rectF, v, v1, paint);
    }

    @Override
    public void drawRoundRect(float v, float v1, float v2, float v3, float v4, float v5, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawRoundRect(v, v1, v2, v3, v4, v5, paint);
    }

    @Override
    public void drawBitmap(BitmapEx bitmapEx, float v, float v1, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawBitmap(bitmapEx, v, v1, paint);
    }

    @Override
    public void drawBitmap(BitmapEx bitmapEx, Rect rect, RectF rectF, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawBitmap(bitmapEx, rect, rectF, paint);
    }

    @Override
    public void drawBitmap(BitmapEx bitmapEx, Rect rect, Rect rect1, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawBitmap(bitmapEx, rect, rect1, paint);
    }

    /**
     * This Android Bitmap overload matches the call unLockDrawText makes on target to flush
     * buffered text.
     */
    @Override
    public void drawBitmap(android.graphics.Bitmap bitmap, Rect Rect, RectF RectF, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawBitmap(bitmap, Rect, RectF, paint);
    }

    @Override
    public void drawBitmap(BitmapEx bitmapEx, Matrix matrix, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawBitmap(bitmapEx, matrix, paint);
    }

    /**
     * Mesh drawing is forwarded unchanged, with its arrays and offsets passed straight through.
     */
    @Override
    public void drawBitmapMesh(BitmapEx bitmapEx, int i, int i1, float[] floats, int i2, int[] ints, int i3, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawBitmapMesh(bitmapEx, i, i1, floats, i2, ints, i3, paint);
    }
}
