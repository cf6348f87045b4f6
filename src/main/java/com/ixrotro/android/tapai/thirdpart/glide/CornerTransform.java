/*
 * Crops a bitmap to the aspect ratio of the requested output size and draws it with rounded
 * corners, as a Glide transformation. transform first works out the largest centred crop of the
 * source that matches outHeight/outWidth, then scales the radius to that crop. It draws the source
 * through a shader into a pooled bitmap: first as one rounded rectangle, then with square patches
 * over any corners flagged by setCorners. The radius field is left unchanged by transform, and
 * setCorners must run before Glide calls transform for the flags to take effect.
 */
package com.ixrotro.android.tapai.thirdpart.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * 自定义的glide处理库
 */

public class CornerTransform implements Transformation<Bitmap> {

    // 圆角半径
    private float radius;
    // 为true时上边对应的角保持直角
    private boolean cornerTopLeft = false, cornerTopRight = false;
    // 为true时下边对应的角保持直角
    private boolean cornerBottomLeft = false, cornerBottomRight = false;

    /**
     * Each flag set to true makes transform paint a radius-by-radius square over that corner after
     * the rounded rectangle, so the corner comes out square.
     */
    public void setCorners(boolean cornerTopLeft, boolean cornerTopRight, boolean cornerBottomLeft, boolean cornerBottomRight) {
        this.cornerTopLeft = cornerTopLeft;
        this.cornerTopRight = cornerTopRight;
        this.cornerBottomLeft = cornerBottomLeft;
        this.cornerBottomRight = cornerBottomRight;
    }

    /**
     * Taken from the Glide singleton in the constructor; it supplies the output bitmap and is
     * handed to the returned resource.
     */
    private BitmapPool bitmapPool;

    public CornerTransform(Context context, float radius) {
        bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    /**
     * The crop keeps the source resolution and only matches the shape of the output. For example,
     * with an output of 200x100 and a source of 1000x800, the ratio is 0.5 and the crop is
     * 1000x500. With a source of 1000x400, 500 exceeds 400, so the crop becomes 800x400.
     */
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int targetWidth, targetHeight, finalWidth, finalHeight;
        float heightWidthRatio = (float) outHeight / outWidth;
        // 要currentHeight/currentWidth=heightWidthRatio
        // 横向长图
        if (outWidth > outHeight) {
            targetWidth = source.getWidth();
            targetHeight = (int) (source.getWidth() * heightWidthRatio);
            if (targetHeight > source.getHeight()) {
                targetHeight = source.getHeight();
                targetWidth = (int) (source.getHeight() * ((float) outWidth / outHeight));
            }
        } else if (outWidth < outHeight){//纵向长图
            targetHeight = source.getHeight();
            targetWidth = (int) (source.getHeight() * ((float) outWidth / outHeight));
            if (targetWidth > source.getWidth()) {
                targetWidth = source.getWidth();
                targetHeight = (int) (source.getWidth() * heightWidthRatio);
            }
        }
        else {// 正方形的图
            // Equal output sides take the shorter source side for both crop sides.
            targetWidth = Math.min(source.getWidth(), source.getHeight());
            targetHeight = targetWidth;
        }
        finalWidth = targetWidth;
        finalHeight = targetHeight;

        //计算裁剪后的圆角距离
        float radius = this.radius * ((float) targetHeight / outHeight);

        // 通过BitmapPool获取所需结果图的尺寸，避免重复创建和销毁
        Bitmap outBitmap = bitmapPool.get(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        // The pool may have no bitmap of this size and config, so a new one is allocated instead.
        if (outBitmap == null) {
            outBitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        //新建一个BitmapShader，指定图片的src和平铺模式
        BitmapShader bitmapShader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // 居中裁剪的偏移量
        int dx = (source.getWidth() - finalWidth) / 2;
        // The offsets centre the crop: a 1000x400 source cropped to 800x400 gives dx 100 and dy 0.
        // The shader is then shifted left by 100, so the middle 800 columns land on the canvas.
        int dy = (source.getHeight() - finalHeight) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            bitmapShader.setLocalMatrix(matrix);
        }

        // 初始化Paint，绘制区域
        paint.setShader(bitmapShader);
        paint.setAntiAlias(true);
        // The rectangle spans the whole output bitmap, so the rounded shape is the full crop.
        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());

        // 匹配目标圆角图形
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // 绘制4个角的直角
        if (cornerTopLeft) canvas.drawRect(0f, 0f, radius, radius, paint);
        // The square patches use the same shader and paint, so they redraw the source pixels that
        // the rounded rectangle cut away at that corner.
        if (cornerTopRight) canvas.drawRect(canvas.getWidth() - radius, 0f, canvas.getWidth(), radius, paint);
        if (cornerBottomLeft) canvas.drawRect(0f, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        if (cornerBottomRight) canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);

        // Wrapping the bitmap with the pool lets Glide return it to the pool when the resource is
        // released.
        return BitmapResource.obtain(outBitmap, bitmapPool);
    }

    /**
     * The class name, the radius and the corner flags are written to the digest, so the cache key
     * includes them.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + radius + cornerTopLeft + cornerTopRight
                + cornerBottomLeft + cornerBottomRight).getBytes(CHARSET));
    }

}
