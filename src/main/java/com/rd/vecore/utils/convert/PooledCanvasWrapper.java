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
    public int save(int saveFlags) {
        return target != null ? target.save(saveFlags) : 0;
    }

    @Override
    public int saveLayer(RectF bounds, com.rd.vecore.graphics.Paint paint, int saveFlags) {
        return target != null ? target.saveLayer(bounds, paint, saveFlags) : 0;
    }

    @Override
    public int saveLayer(RectF bounds, com.rd.vecore.graphics.Paint paint) {
        return target != null ? target.saveLayer(bounds, paint) : 0;
    }

    @Override
    public int saveLayer(float left, float top, float right, float bottom, com.rd.vecore.graphics.Paint paint, int saveFlags) {
        return target != null ? target.saveLayer(left, top, right, bottom, paint, saveFlags) : 0;
    }

    @Override
    public int saveLayer(float left, float top, float right, float bottom, com.rd.vecore.graphics.Paint paint) {
        return target != null ? target.saveLayer(left, top, right, bottom, paint) : 0;
    }

    @Override
    public int saveLayerAlpha(RectF bounds, int alpha, int saveFlags) {
        return target != null ? target.saveLayerAlpha(bounds, alpha, saveFlags) : 0;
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
    public int saveLayerAlpha(RectF bounds, int alpha) {
        return target != null ? target.saveLayerAlpha(bounds, alpha) : 0;
    }

    @Override
    public int saveLayerAlpha(float left, float top, float right, float bottom, int alpha, int saveFlags) {
        return target != null ? target.saveLayerAlpha(left, top, right, bottom, alpha, saveFlags) : 0;
    }

    @Override
    public int saveLayerAlpha(float left, float top, float right, float bottom, int alpha) {
        return target != null ? target.saveLayerAlpha(left, top, right, bottom, alpha) : 0;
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
    public void restoreToCount(int saveCount) {
        if (target != null)
            target.restoreToCount(saveCount);
    }

    @Override
    public void translate(float dx, float dy) {
        if (target != null)
            target.translate(dx, dy);
    }

    @Override
    public void scale(float sx, float sy) {
        if (target != null)
            target.scale(sx, sy);
    }

    @Override
    public void scale(float sx, float sy, float px, float py) {
        if (target != null)
            target.scale(sx, sy, px, py);
    }

    @Override
    public void rotate(float degrees) {
        if (target != null)
            target.rotate(degrees);
    }

    @Override
    public void rotate(float degrees, float px, float py) {
        if (target != null)
            target.rotate(degrees, px, py);
    }

    @Override
    public void skew(float sx, float sy) {
        if (target != null)
            target.skew(sx, sy);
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
    public boolean clipRect(RectF rect, Region.Op op) {
        // Clip calls report false when no target is bound, the same result a live canvas gives for
        // an empty clip.
        return target != null && target.clipRect(rect, op);
    }

    @Override
    public boolean clipRect(Rect rect, Region.Op op) {
        return target != null && target.clipRect(rect, op);
    }

    @Override
    public boolean clipRect(RectF rect) {
        return target != null && target.clipRect(rect);
    }

    @Override
    public boolean clipRect(Rect rect) {
        return target != null && target.clipRect(rect);
    }

    @Override
    public boolean clipRect(float left, float top, float right, float bottom, Region.Op op) {
        return target != null && target.clipRect(left, top, right, bottom, op);
    }

    @Override
    public boolean clipRect(float left, float top, float right, float bottom) {
        return target != null && target.clipRect(left, top, right, bottom);
    }

    @Override
    public boolean clipRect(int left, int top, int right, int bottom) {
        return target != null && target.clipRect(left, top, right, bottom);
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
    public void drawRGB(int r, int g, int b) {
        if (target != null)
            target.drawRGB(r, g, b);
    }

    @Override
    public void drawARGB(int a, int r, int g, int b) {
        if (target != null)
            target.drawARGB(a, r, g, b);
    }

    @Override
    public void drawColor(int color) {
        if (target != null)
            target.drawColor(color);
    }

    @Override
    public void drawColor(int color, PorterDuff.Mode mode) {
        if (target != null)
            target.drawColor(color, mode);
    }

    @Override
    public void drawPaint(com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawPaint(paint);
    }

    @Override
    public void drawPoints(float[] pts, int offset, int count, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawPoints(pts, offset, count, paint);
    }

    @Override
    public void drawPoints(float[] pts, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawPoints(pts, paint);
    }

    @Override
    public void drawPoint(float x, float y, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawPoint(x, y, paint);
    }

    @Override
    public void drawLine(float startX, float startY, float stopX, float stopY, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawLine(startX, startY, stopX, stopY, paint);
    }

    @Override
    public void drawLines(float[] pts, int offset, int count, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawLines(pts, offset, count, paint);
    }

    @Override
    public void drawLines(float[] pts, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawLines(pts, paint);
    }

    @Override
    public void drawRect(RectF rect, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawRect(rect, paint);
    }

    @Override
    public void drawRect(Rect rect, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawRect(rect, paint);
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawRect(left, top, right, bottom, paint);
    }

    @Override
    public void drawOval(RectF oval, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawOval(oval, paint);
    }

    @Override
    public void drawOval(float left, float top, float right, float bottom, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawOval(left, top, right, bottom, paint);
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawCircle(cx, cy, radius, paint);
    }

    @Override
    public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawArc(oval, startAngle, sweepAngle, useCenter, paint);
    }

    @Override
    public void drawArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle, boolean useCenter, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawArc(left, top, right, bottom, startAngle, sweepAngle, useCenter, paint);
    }

    @Override
    public void drawRoundRect(RectF rect, float rx, float ry, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawRoundRect(rect, rx, ry, paint);
    }

    @Override
    public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawRoundRect(left, top, right, bottom, rx, ry, paint);
    }

    @Override
    public void drawBitmap(BitmapEx bitmap, float left, float top, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawBitmap(bitmap, left, top, paint);
    }

    @Override
    public void drawBitmap(BitmapEx bitmap, Rect src, RectF dst, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawBitmap(bitmap, src, dst, paint);
    }

    @Override
    public void drawBitmap(BitmapEx bitmap, Rect src, Rect dst, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawBitmap(bitmap, src, dst, paint);
    }

    /**
     * This Android Bitmap overload matches the call unLockDrawText makes on target to flush
     * buffered text.
     */
    @Override
    public void drawBitmap(android.graphics.Bitmap bitmap, Rect src, RectF dst, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawBitmap(bitmap, src, dst, paint);
    }

    @Override
    public void drawBitmap(BitmapEx bitmap, Matrix matrix, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawBitmap(bitmap, matrix, paint);
    }

    /**
     * Mesh drawing is forwarded unchanged, with its arrays and offsets passed straight through.
     */
    @Override
    public void drawBitmapMesh(BitmapEx bitmap, int meshWidth, int meshHeight, float[] verts, int vertOffset, int[] colors, int colorOffset, com.rd.vecore.graphics.Paint paint) {
        if (target != null)
            target.drawBitmapMesh(bitmap, meshWidth, meshHeight, verts, vertOffset, colors, colorOffset, paint);
    }
}
