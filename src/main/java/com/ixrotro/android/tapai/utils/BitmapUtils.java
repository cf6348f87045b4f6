package com.ixrotro.android.tapai.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具类
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * 路径为空、文件不存在或不是图片
     */
    public static boolean isInvalidImage(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return true;
        }
        int[] size = getImageSize(path);
        return size[0] <= 0 || size[1] <= 0;
    }

    /**
     * @return 图片的宽高，无法读取时为 {0, 0}
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.decodeFile(path, options);
        }
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    public static String getMimeType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outMimeType;
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        while ((reqWidth > 0 && width / (sample * 2) >= reqWidth) && (reqHeight <= 0 || height / (sample * 2) >= reqHeight)) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * 按需要的宽高（0 表示不限）采样解码图片文件
     */
    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int[] size = getImageSize(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(size[0], size[1], reqWidth, reqHeight);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 解码图片，采样到编码后大约不超过 maxBytes
     */
    public static Bitmap decodeBitmap(long maxBytes, String path) {
        int[] size = getImageSize(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while ((long) size[0] * size[1] * 4 / ((long) options.inSampleSize * options.inSampleSize) > maxBytes * 4) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap decodeResource(Context context, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * 把 view 当前的样子画成图片
     */
    public static Bitmap fromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 从中间裁出 width x height（不超过原图）
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int width, int height) {
        int w = Math.min(width, bitmap.getWidth());
        int h = Math.min(height, bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
    }

    /**
     * 把 mark 按 gravity（Gravity 常量）和偏移画在 src 的副本上
     */
    public static Bitmap addWatermark(Bitmap src, Bitmap mark, int gravity, int offsetX, int offsetY) {
        if (src == null || mark == null) {
            return null;
        }
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Rect container = new Rect(0, 0, result.getWidth(), result.getHeight());
        Rect out = new Rect();
        Gravity.apply(gravity, mark.getWidth(), mark.getHeight(), container, offsetX, offsetY, out);
        new Canvas(result).drawBitmap(mark, out.left, out.top, null);
        return result;
    }

    /**
     * 在图片副本上写一行字
     *
     * @param align 0 左对齐（从 x 起）、1 水平居中、2 右对齐（到 x 止）
     * @param y     文字基线
     */
    public static Bitmap drawText(Bitmap src, String text, int textSize, int color, int align, int x, int y) {
        if (src == null) {
            return null;
        }
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setTextAlign(align == 1 ? Paint.Align.CENTER : align == 2 ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float drawX = align == 1 ? result.getWidth() / 2f + x : x;
        new Canvas(result).drawText(text == null ? "" : text, drawX, y, paint);
        return result;
    }

    private static Bitmap.CompressFormat formatOf(String path, Bitmap.CompressFormat format) {
        if (format != null) {
            return format;
        }
        return path != null && path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }

    /**
     * 保存图片到 path（format 为 null 时按扩展名，默认 JPEG）
     */
    public static void saveBitmap(Bitmap bitmap, String path, int quality, Bitmap.CompressFormat format) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return;
        }
        FileUtils.makeParentDirs(path);
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(formatOf(path, format), quality, out);
        } catch (IOException e) {
            LogUtil.error(TAG, e);
        }
    }

    /**
     * 保存图片到 dir/name
     */
    public static File saveBitmap(Bitmap bitmap, String dir, String name) {
        File file = new File(dir, name);
        saveBitmap(bitmap, file.getPath(), 100, null);
        return file;
    }

    /**
     * 把图片文件重新压缩到 destPath；maxSide 大于 0 时把长边缩小到不超过 maxSide 像素
     */
    public static void compressToFile(String srcPath, int maxSide, Bitmap.CompressFormat format, int quality, String destPath) {
        Bitmap bitmap = decodeFile(srcPath, maxSide, 0);
        if (bitmap == null) {
            return;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSide > 0 && longSide > maxSide) {
            float scale = maxSide / (float) longSide;
            Bitmap scaled = scaleBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale));
            bitmap.recycle();
            bitmap = scaled;
        }
        saveBitmap(bitmap, destPath, quality, format);
        bitmap.recycle();
    }

    private static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    /**
     * JPEG 字节
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        if (bitmap == null) {
            return null;
        }
        byte[] data = compress(bitmap, Bitmap.CompressFormat.JPEG, 100);
        if (needRecycle) {
            bitmap.recycle();
        }
        return data;
    }

    /**
     * JPEG 字节，逐步降低质量直到不超过 maxBytes
     */
    public static byte[] compressToByteArray(Bitmap bitmap, double maxBytes, boolean needRecycle) {
        int quality = 100;
        byte[] data = compress(bitmap, Bitmap.CompressFormat.JPEG, quality);
        while (data.length > maxBytes && quality > 10) {
            quality -= 10;
            data = compress(bitmap, Bitmap.CompressFormat.JPEG, quality);
        }
        if (needRecycle) {
            bitmap.recycle();
        }
        return data;
    }
}
