package com.rd.vecore.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.SparseArray;
import android.view.View;

import com.rd.vecore.models.caption.CaptionObject;
import com.rd.vecore.models.caption.FrameInfo;
import com.rd.vecore.models.caption.TimeArray;
import com.rd.vecore.render.state.RenderState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 字幕编辑框：以center为中心按scale、旋转角绘制字幕背景图与文字，可保存背景或文字为PNG
 */
public class RecorderHost extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private CharSequence text;
    private String fontPath;
    private int textColor;
    private int shadowColor;
    private boolean shadow;
    private float textStrokeWidth;
    private final int fontSize;
    private final String backgroundPath;
    private Bitmap background;
    private final Point center;
    private float scale = 1f;
    private float rotate;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private RenderState renderState = RenderState.STATE_PREVIEW;
    private final Rect bounds = new Rect();

    public RecorderHost(Context context, int order, String text, int textColor, String fontPath, float styleRatio,
                        Point parentSize, Point center, int fontSize, int shadowColor, String backgroundPath,
                        int frameOrder, RectF frameRect, boolean stretch, boolean repeat,
                        SparseArray<FrameInfo> frameInfos, ArrayList<TimeArray> timeArrays,
                        CaptionObject.CaptionType captionType, PointF centerRatio, RectF stretchRect,
                        Layout.Alignment alignment, Rect pixelRect, int textColorAlpha, int textStrokeAlpha,
                        float textStrokeWidth, boolean bold, boolean italic, boolean shadow) {
        super(context);
        this.text = text;
        this.textColor = textColor;
        this.fontPath = fontPath;
        textPaint.setTypeface(fontPath != null && new File(fontPath).exists() ? Typeface.createFromFile(fontPath)
                : Typeface.DEFAULT);
        this.center = new Point(center);
        this.fontSize = fontSize > 0 ? fontSize : 24;
        this.shadowColor = shadowColor;
        this.backgroundPath = backgroundPath;
        this.alignment = alignment != null ? alignment : this.alignment;
        this.textStrokeWidth = textStrokeWidth;
        this.shadow = shadow;
        setBold(bold);
        setItalic(italic);
        setTextColorAlpha(textColorAlpha);
        if (backgroundPath != null && new File(backgroundPath).exists()) {
            background = BitmapFactory.decodeFile(backgroundPath);
        }
        relayout();
    }

    /**
     * 按文字与背景图重新计算显示区域（父布局坐标）
     */
    private void relayout() {
        textPaint.setTextSize(fontSize * scale);
        int alpha = textPaint.getAlpha();
        textPaint.setColor(textColor);
        textPaint.setAlpha(alpha);
        CharSequence s = text != null ? text : "";
        int w = (int) Math.ceil(textPaint.measureText(s, 0, s.length()));
        int h = (int) Math.ceil(textPaint.getFontSpacing());
        if (background != null) {
            w = Math.max(w, (int) (background.getWidth() * scale));
            h = Math.max(h, (int) (background.getHeight() * scale));
        }
        w = Math.max(w, 1);
        h = Math.max(h, 1);
        bounds.set(center.x - w / 2, center.y - h / 2, center.x - w / 2 + w, center.y - h / 2 + h);
        layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        draw(canvas, true, true);
    }

    private void draw(Canvas canvas, boolean drawBackground, boolean drawText) {
        canvas.save();
        canvas.rotate(rotate, bounds.width() / 2f, bounds.height() / 2f);
        if (drawBackground && background != null) {
            canvas.drawBitmap(background, null, new Rect(0, 0, bounds.width(), bounds.height()), bitmapPaint);
        }
        if (drawText && text != null) {
            if (shadow) {
                textPaint.setShadowLayer(2, 1, 1, shadowColor);
            } else {
                textPaint.clearShadowLayer();
            }
            float x = alignment == Layout.Alignment.ALIGN_NORMAL ? 0
                    : alignment == Layout.Alignment.ALIGN_OPPOSITE ? bounds.width() - textPaint.measureText(text, 0, text.length())
                    : (bounds.width() - textPaint.measureText(text, 0, text.length())) / 2f;
            float y = bounds.height() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, 0, text.length(), x, y, textPaint);
            if (textStrokeWidth > 0) {
                Paint stroke = new Paint(textPaint);
                stroke.setStyle(Paint.Style.STROKE);
                stroke.setStrokeWidth(textStrokeWidth);
                canvas.drawText(text, 0, text.length(), x, y, stroke);
            }
        }
        canvas.restore();
    }

    /**
     * 按渲染阶段保存背景（STATE_SAVE_BG）或文字（STATE_SAVE_TEXT）为PNG
     */
    public void saveToFile(String path) {
        Bitmap bmp = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bmp), renderState != RenderState.STATE_SAVE_TEXT, renderState != RenderState.STATE_SAVE_BG);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bmp.recycle();
        }
    }

    public void setRenderState(RenderState renderState) {
        this.renderState = renderState;
    }

    public void setFrameStyle(int frameOrder, RectF frameRect, SparseArray<FrameInfo> frameInfos,
                              ArrayList<TimeArray> timeArrays, boolean stretch, boolean repeat, PointF centerRatio,
                              RectF stretchRect, Rect pixelRect, float styleRatio) {
        relayout();
    }

    public void setText(CharSequence text) {
        this.text = text;
        relayout();
    }

    public CharSequence getText() {
        return text;
    }

    public void setTextColor(int color) {
        textColor = color;
        relayout();
    }

    public void setTextColorAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }

    public void setTextStrokeAlpha(int alpha) {
    }

    public void setTextStrokeWidth(float width) {
        textStrokeWidth = width;
        invalidate();
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setBold(boolean bold) {
        textPaint.setFakeBoldText(bold);
    }

    public void setItalic(boolean italic) {
        textPaint.setTextSkewX(italic ? -0.25f : 0);
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
        textPaint.setTypeface(fontPath != null && new File(fontPath).exists() ? Typeface.createFromFile(fontPath)
                : Typeface.DEFAULT);
        relayout();
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        relayout();
    }

    public float getScale() {
        return scale;
    }

    public void offsetScale(float delta) {
        setScale(Math.max(0.1f, scale + delta));
    }

    public void setCenter(Point center) {
        this.center.set(center.x, center.y);
        relayout();
    }

    public void offsetCenter(int dx, int dy) {
        center.offset(dx, dy);
        relayout();
    }

    public void rotateCaption(float degrees) {
        rotate = degrees;
        invalidate();
    }

    /**
     * @return 旋转后显示区域的四个顶点（左上、右上、右下、左下）
     */
    public List<PointF> getListPoint() {
        float[] pts = {bounds.left, bounds.top, bounds.right, bounds.top, bounds.right, bounds.bottom,
                bounds.left, bounds.bottom};
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setRotate(rotate, bounds.exactCenterX(), bounds.exactCenterY());
        m.mapPoints(pts);
        return Arrays.asList(new PointF(pts[0], pts[1]), new PointF(pts[2], pts[3]), new PointF(pts[4], pts[5]),
                new PointF(pts[6], pts[7]));
    }

    public void recycle() {
        if (background != null) {
            background.recycle();
            background = null;
        }
    }
}
