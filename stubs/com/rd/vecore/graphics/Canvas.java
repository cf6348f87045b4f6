/*
 * Stand-in for the video engine's GPU graphics API (com.rd.vecore.graphics). The engine draws
 * custom layers into its native renderer, which can't be had; this plain stand-in mirrors
 * android.graphics and draws into an android.graphics Bitmap.
 */
package com.rd.vecore.graphics;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.rd.xpk.editor.modal.MGroup;

public class Canvas {
    private final android.graphics.Canvas canvas;
    private DrawFilter drawFilter;

    public Canvas(Bitmap target) {
        canvas = new android.graphics.Canvas(target);
    }

    public static void nativeInit() {
    }

    public int getWidth() {
        return canvas.getWidth();
    }

    public int getHeight() {
        return canvas.getHeight();
    }

    public int save() {
        return canvas.save();
    }

    public int save(int flags) {
        return canvas.save();
    }

    public int saveLayer(RectF bounds, Paint paint) {
        return canvas.saveLayer(bounds, paint);
    }

    public int saveLayer(RectF bounds, Paint paint, int flags) {
        return canvas.saveLayer(bounds, paint);
    }

    public int saveLayer(float l, float t, float r, float b, Paint paint) {
        return canvas.saveLayer(l, t, r, b, paint);
    }

    public int saveLayer(float l, float t, float r, float b, Paint paint, int flags) {
        return canvas.saveLayer(l, t, r, b, paint);
    }

    public int saveLayerAlpha(RectF bounds, int alpha) {
        return canvas.saveLayerAlpha(bounds, alpha);
    }

    public int saveLayerAlpha(RectF bounds, int alpha, int flags) {
        return canvas.saveLayerAlpha(bounds, alpha);
    }

    public int saveLayerAlpha(float l, float t, float r, float b, int alpha) {
        return canvas.saveLayerAlpha(l, t, r, b, alpha);
    }

    public int saveLayerAlpha(float l, float t, float r, float b, int alpha, int flags) {
        return canvas.saveLayerAlpha(l, t, r, b, alpha);
    }

    public void restore() {
        canvas.restore();
    }

    public int getSaveCount() {
        return canvas.getSaveCount();
    }

    public void restoreToCount(int count) {
        canvas.restoreToCount(count);
    }

    public void translate(float dx, float dy) {
        canvas.translate(dx, dy);
    }

    public void scale(float sx, float sy) {
        canvas.scale(sx, sy);
    }

    public void scale(float sx, float sy, float px, float py) {
        canvas.scale(sx, sy, px, py);
    }

    public void rotate(float degrees) {
        canvas.rotate(degrees);
    }

    public void rotate(float degrees, float px, float py) {
        canvas.rotate(degrees, px, py);
    }

    public void skew(float sx, float sy) {
        canvas.skew(sx, sy);
    }

    public void concat(Matrix matrix) {
        canvas.concat(matrix);
    }

    public void setMatrix(Matrix matrix) {
        canvas.setMatrix(matrix);
    }

    public boolean clipRect(RectF rect) {
        return canvas.clipRect(rect);
    }

    public boolean clipRect(Rect rect) {
        return canvas.clipRect(rect);
    }

    public boolean clipRect(RectF rect, Region.Op op) {
        return canvas.clipRect(rect, op.toAndroid());
    }

    public boolean clipRect(Rect rect, Region.Op op) {
        return canvas.clipRect(rect, op.toAndroid());
    }

    public boolean clipRect(float l, float t, float r, float b, Region.Op op) {
        return canvas.clipRect(l, t, r, b, op.toAndroid());
    }

    public boolean clipRect(float l, float t, float r, float b) {
        return canvas.clipRect(l, t, r, b);
    }

    public boolean clipPath(Path path) {
        return canvas.clipPath(path);
    }

    public boolean clipPath(Path path, Region.Op op) {
        return canvas.clipPath(path, op.toAndroid());
    }

    public boolean clipRegion(Region region) {
        return !region.isEmpty();
    }

    public boolean clipRegion(Region region, Region.Op op) {
        return !region.isEmpty();
    }

    public DrawFilter getDrawFilter() {
        return drawFilter;
    }

    public void setDrawFilter(DrawFilter filter) {
        drawFilter = filter;
        canvas.setDrawFilter(filter);
    }

    public Rect getClipBounds() {
        return canvas.getClipBounds();
    }

    public boolean getClipBounds(Rect bounds) {
        return canvas.getClipBounds(bounds);
    }

    public void drawRGB(int r, int g, int b) {
        canvas.drawRGB(r, g, b);
    }

    public void drawARGB(int a, int r, int g, int b) {
        canvas.drawARGB(a, r, g, b);
    }

    public void drawColor(int color) {
        canvas.drawColor(color);
    }

    public void drawColor(int color, PorterDuff.Mode mode) {
        canvas.drawColor(color, mode.toAndroid());
    }

    public void drawPaint(Paint paint) {
        canvas.drawPaint(paint);
    }

    public void drawPoint(float x, float y, Paint paint) {
        canvas.drawPoint(x, y, paint);
    }

    public void drawPoints(float[] pts, Paint paint) {
        canvas.drawPoints(pts, paint);
    }

    public void drawPoints(float[] pts, int offset, int count, Paint paint) {
        canvas.drawPoints(pts, offset, count, paint);
    }

    public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
        canvas.drawLine(x0, y0, x1, y1, paint);
    }

    public void drawLines(float[] pts, Paint paint) {
        canvas.drawLines(pts, paint);
    }

    public void drawLines(float[] pts, int offset, int count, Paint paint) {
        canvas.drawLines(pts, offset, count, paint);
    }

    public void drawRect(RectF rect, Paint paint) {
        canvas.drawRect(rect, paint);
    }

    public void drawRect(Rect rect, Paint paint) {
        canvas.drawRect(rect, paint);
    }

    public void drawRect(float l, float t, float r, float b, Paint paint) {
        canvas.drawRect(l, t, r, b, paint);
    }

    public void drawOval(RectF oval, Paint paint) {
        canvas.drawOval(oval, paint);
    }

    public void drawOval(float l, float t, float r, float b, Paint paint) {
        canvas.drawOval(l, t, r, b, paint);
    }

    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        canvas.drawCircle(cx, cy, radius, paint);
    }

    public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
        canvas.drawArc(oval, start, sweep, useCenter, paint);
    }

    public void drawArc(float l, float t, float r, float b, float start, float sweep, boolean useCenter, Paint paint) {
        canvas.drawArc(l, t, r, b, start, sweep, useCenter, paint);
    }

    public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
        canvas.drawRoundRect(rect, rx, ry, paint);
    }

    public void drawRoundRect(float l, float t, float r, float b, float rx, float ry, Paint paint) {
        canvas.drawRoundRect(l, t, r, b, rx, ry, paint);
    }

    public void drawPath(Path path, Paint paint) {
        canvas.drawPath(path, paint);
    }

    public void drawBitmap(BitmapEx bitmap, float left, float top, Paint paint) {
        canvas.drawBitmap(bitmap.bitmap, left, top, paint);
    }

    public void drawBitmap(BitmapEx bitmap, Rect src, Rect dst, Paint paint) {
        canvas.drawBitmap(bitmap.bitmap, src, dst, paint);
    }

    public void drawBitmap(BitmapEx bitmap, Rect src, RectF dst, Paint paint) {
        canvas.drawBitmap(bitmap.bitmap, src, dst, paint);
    }

    public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, android.graphics.Paint paint) {
        canvas.drawBitmap(bitmap, src, dst, paint);
    }

    public void drawBitmap(BitmapEx bitmap, Matrix matrix, Paint paint) {
        canvas.drawBitmap(bitmap.bitmap, matrix, paint);
    }

    public void drawBitmapMesh(BitmapEx bitmap, int meshWidth, int meshHeight, float[] verts, int vertOffset,
                               int[] colors, int colorOffset, Paint paint) {
        canvas.drawBitmapMesh(bitmap.bitmap, meshWidth, meshHeight, verts, vertOffset, colors, colorOffset, paint);
    }

    /**
     * The group's pixels live in the native renderer; the stand-in draws nothing for it.
     */
    public void drawMGroupLayer(MGroup group, int width, int height, Paint paint) {
    }

    public void drawMGroupLayerMesh(MGroup group, int meshWidth, int meshHeight, float[] verts, int vertOffset,
                                    int[] colors, int colorOffset, Paint paint) {
    }
}
