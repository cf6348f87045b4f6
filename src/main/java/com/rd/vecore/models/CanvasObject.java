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

    int save(int i);

    int saveLayer(RectF rectF, com.rd.vecore.graphics.Paint paint, int i);

    int saveLayer(RectF rectF, com.rd.vecore.graphics.Paint paint);

    int saveLayer(float v, float v1, float v2, float v3, com.rd.vecore.graphics.Paint paint, int i);

    int saveLayer(float v, float v1, float v2, float v3, com.rd.vecore.graphics.Paint paint);

    int saveLayerAlpha(RectF rectF, int i, int i1);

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

    int saveLayerAlpha(RectF rectF, int i);

    int saveLayerAlpha(float v, float v1, float v2, float v3, int i, int i1);

    int saveLayerAlpha(float v, float v1, float v2, float v3, int i);

    void restore();

    int getSaveCount();

    void restoreToCount(int i);

    void translate(float v, float v1);

    void scale(float v, float v1);

    void scale(float v, float v1, float v2, float v3);

    void rotate(float v);

    void rotate(float v, float v1, float v2);

    void skew(float v, float v1);

    void concat(Matrix matrix);

    void setMatrix(Matrix matrix);

    boolean clipRect(RectF rectF, Region.Op op);

    boolean clipRect(Rect rect, Region.Op op);

    boolean clipRect(RectF rectF);

    boolean clipRect(Rect rect);

    boolean clipRect(float v, float v1, float v2, float v3, Region.Op op);

    boolean clipRect(float v, float v1, float v2, float v3);

    boolean clipRect(int i, int i1, int i2, int i3);

    boolean clipPath(Path path, Region.Op op);

    boolean clipPath(Path path);

    boolean clipRegion(Region region, Region.Op op);

    boolean clipRegion(Region region);

    DrawFilter getDrawFilter();

    void setDrawFilter(DrawFilter drawFilter);

    boolean getClipBounds(Rect rect);

    Rect getClipBounds();

    void drawRGB(int i, int i1, int i2);

    void drawARGB(int i, int i1, int i2, int i3);

    void drawColor(int i);

    void drawColor(int i, PorterDuff.Mode mode);

    void drawPaint(com.rd.vecore.graphics.Paint paint);

    void drawPoints(float[] floats, int i, int i1, com.rd.vecore.graphics.Paint paint);

    void drawPoints(float[] floats, com.rd.vecore.graphics.Paint paint);

    void drawPoint(float v, float v1, com.rd.vecore.graphics.Paint paint);

    void drawLine(float v, float v1, float v2, float v3, com.rd.vecore.graphics.Paint paint);

    void drawLines(float[] floats, int i, int i1, com.rd.vecore.graphics.Paint paint);

    void drawLines(float[] floats, com.rd.vecore.graphics.Paint paint);

    void drawRect(RectF rectF, com.rd.vecore.graphics.Paint paint);

    void drawRect(Rect rect, com.rd.vecore.graphics.Paint paint);

    void drawRect(float v, float v1, float v2, float v3, com.rd.vecore.graphics.Paint paint);

    void drawOval(RectF rectF, com.rd.vecore.graphics.Paint paint);

    void drawOval(float v, float v1, float v2, float v3, com.rd.vecore.graphics.Paint paint);

    void drawCircle(float v, float v1, float v2, com.rd.vecore.graphics.Paint paint);

    void drawArc(RectF rectF, float v, float v1, boolean b, com.rd.vecore.graphics.Paint paint);

    void drawArc(float v, float v1, float v2, float v3, float v4, float v5, boolean b, com.rd.vecore.graphics.Paint paint);

    void drawRoundRect(RectF rectF, float v, float v1, com.rd.vecore.graphics.Paint paint);

    void drawRoundRect(float v, float v1, float v2, float v3, float v4, float v5, com.rd.vecore.graphics.Paint paint);

    void drawBitmap(BitmapEx bitmapEx, float v, float v1, com.rd.vecore.graphics.Paint paint);

    void drawBitmap(BitmapEx bitmapEx, Rect rect, RectF rectF, com.rd.vecore.graphics.Paint paint);

    void drawBitmap(BitmapEx bitmapEx, Rect rect, Rect rect1, com.rd.vecore.graphics.Paint paint);

    void drawBitmap(android.graphics.Bitmap bitmap, Rect Rect, RectF RectF, com.rd.vecore.graphics.Paint paint);

    void drawBitmap(BitmapEx bitmapEx, Matrix matrix, com.rd.vecore.graphics.Paint paint);

    void drawBitmapMesh(BitmapEx bitmapEx, int i, int i1, float[] floats, int i2, int[] ints, int i3, com.rd.vecore.graphics.Paint paint);

    void release();
}
