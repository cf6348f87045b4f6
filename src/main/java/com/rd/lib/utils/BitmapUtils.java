package com.rd.lib.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class BitmapUtils {

    public static void saveBitmapToFile(Bitmap bmp, boolean png, int quality, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bmp.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        }
    }
}
