package com.rd.lib.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缩放、旋转与保存
 */
public class BitmapUtils {

    /**
     * 保存为JPEG
     */
    public static void saveBitmapToFile(Bitmap bmp, int quality, String path) throws IOException {
        saveBitmapToFile(bmp, false, quality, path);
    }

    /**
     * 拉伸为指定尺寸
     */
    public static Bitmap getScaleBitmap(Bitmap bmp, int width, int height) {
        return Bitmap.createScaledBitmap(bmp, width, height, true);
    }

    /**
     * 等比缩放到宽高之内
     */
    public static Bitmap getZoomBitmap(Bitmap bmp, int width, int height) {
        float scale = Math.min(width / (float) bmp.getWidth(), height / (float) bmp.getHeight());
        return Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
                Math.max(1, Math.round(bmp.getHeight() * scale)), true);
    }

    public static Bitmap rorateBmp(Bitmap bmp, int degrees) {
        if (degrees % 360 == 0) {
            return bmp;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    public static void saveBitmapToFile(Bitmap bmp, boolean png, int quality, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bmp.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        }
    }
}
