package com.rd.vecore.models;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import com.rd.vecore.graphics.BitmapEx;
import com.rd.vecore.graphics.DrawFilter;
import com.rd.vecore.graphics.Matrix;
import com.rd.vecore.graphics.Path;
import com.rd.vecore.graphics.PorterDuff;
import com.rd.vecore.graphics.Region;
import com.rd.xpk.editor.modal.MGroup;

/**
 * 自绘图层使用的画布；文字在lockDrawText与unLockDrawText之间绘制
 */
public interface CanvasObject {

    int getWidth();

    int getHeight();

    void drawPath(Path path, com.rd.vecore.graphics.Paint paint);

    int save();

    int save(int saveFlags);

    int saveLayer(RectF bounds, com.rd.vecore.graphics.Paint paint, int saveFlags);

    int saveLayer(RectF bounds, com.rd.vecore.graphics.Paint paint);

    int saveLayer(float left, float top, float right, float bottom, com.rd.vecore.graphics.Paint paint, int saveFlags);

    int saveLayer(float left, float top, float right, float bottom, com.rd.vecore.graphics.Paint paint);

    int saveLayerAlpha(RectF bounds, int alpha, int saveFlags);

    void lockDrawText();

    void drawText(CharSequence text, int start, int end, float x, float y, Paint paint);

    void drawText(String text, int start, int end, float x, float y, Paint paint);

    Canvas drawText(String text, float x, float y, Paint paint);

    void drawText(char[] text, int index, int count, float x, float y, Paint paint);

    void drawTextOnPath(char[] text, int index, int count, android.graphics.Path path, float hOffset, float vOffset, Paint paint);

    void drawTextOnPath(String text, android.graphics.Path path, float hOffset, float vOffset, Paint paint);

    void drawText(Layout layout, int x, int y);

    void drawText(TextLayout layout, int x, int y, Paint paint);

    void drawText(TextLayout layout, int x, int y, Paint paint, Paint paintF);

    void unLockDrawText();

    void drawMediaObject(MediaObject mediaObject, com.rd.vecore.graphics.Paint paint);

    int saveLayerAlpha(RectF bounds, int alpha);

    int saveLayerAlpha(float left, float top, float right, float bottom, int alpha, int saveFlags);

    int saveLayerAlpha(float left, float top, float right, float bottom, int alpha);

    void restore();

    int getSaveCount();

    void restoreToCount(int saveCount);

    void translate(float dx, float dy);

    void scale(float sx, float sy);

    void scale(float sx, float sy, float px, float py);

    void rotate(float degrees);

    void rotate(float degrees, float px, float py);

    void skew(float sx, float sy);

    void concat(Matrix matrix);

    void setMatrix(Matrix matrix);

    boolean clipRect(RectF rect, Region.Op op);

    boolean clipRect(Rect rect, Region.Op op);

    boolean clipRect(RectF rect);

    boolean clipRect(Rect rect);

    boolean clipRect(float left, float top, float right, float bottom, Region.Op op);

    boolean clipRect(float left, float top, float right, float bottom);

    boolean clipRect(int left, int top, int right, int bottom);

    boolean clipPath(Path path, Region.Op op);

    boolean clipPath(Path path);

    boolean clipRegion(Region region, Region.Op op);

    boolean clipRegion(Region region);

    DrawFilter getDrawFilter();

    void setDrawFilter(DrawFilter drawFilter);

    boolean getClipBounds(Rect rect);

    Rect getClipBounds();

    void drawRGB(int r, int g, int b);

    void drawARGB(int a, int r, int g, int b);

    void drawColor(int color);

    void drawColor(int color, PorterDuff.Mode mode);

    void drawPaint(com.rd.vecore.graphics.Paint paint);

    void drawPoints(float[] pts, int offset, int count, com.rd.vecore.graphics.Paint paint);

    void drawPoints(float[] pts, com.rd.vecore.graphics.Paint paint);

    void drawPoint(float x, float y, com.rd.vecore.graphics.Paint paint);

    void drawLine(float startX, float startY, float stopX, float stopY, com.rd.vecore.graphics.Paint paint);

    void drawLines(float[] pts, int offset, int count, com.rd.vecore.graphics.Paint paint);

    void drawLines(float[] pts, com.rd.vecore.graphics.Paint paint);

    void drawRect(RectF rect, com.rd.vecore.graphics.Paint paint);

    void drawRect(Rect rect, com.rd.vecore.graphics.Paint paint);

    void drawRect(float left, float top, float right, float bottom, com.rd.vecore.graphics.Paint paint);

    void drawOval(RectF oval, com.rd.vecore.graphics.Paint paint);

    void drawOval(float left, float top, float right, float bottom, com.rd.vecore.graphics.Paint paint);

    void drawCircle(float cx, float cy, float radius, com.rd.vecore.graphics.Paint paint);

    void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, com.rd.vecore.graphics.Paint paint);

    void drawArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle, boolean useCenter, com.rd.vecore.graphics.Paint paint);

    void drawRoundRect(RectF rect, float rx, float ry, com.rd.vecore.graphics.Paint paint);

    void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, com.rd.vecore.graphics.Paint paint);

    void drawBitmap(BitmapEx bitmap, float left, float top, com.rd.vecore.graphics.Paint paint);

    void drawBitmap(BitmapEx bitmap, Rect src, RectF dst, com.rd.vecore.graphics.Paint paint);

    void drawBitmap(BitmapEx bitmap, Rect src, Rect dst, com.rd.vecore.graphics.Paint paint);

    void drawBitmap(android.graphics.Bitmap bitmap, Rect src, RectF dst, com.rd.vecore.graphics.Paint paint);

    void drawBitmap(BitmapEx bitmap, Matrix matrix, com.rd.vecore.graphics.Paint paint);

    void drawBitmapMesh(BitmapEx bitmap, int meshWidth, int meshHeight, float[] verts, int vertOffset, int[] colors, int colorOffset, com.rd.vecore.graphics.Paint paint);

    void release();
}
