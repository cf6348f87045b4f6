/*
 * Stand-in for the video engine's GPU graphics API (com.rd.vecore.graphics). The engine draws
 * custom layers into its native renderer, which can't be had; this plain stand-in mirrors
 * android.graphics and draws into an android.graphics Bitmap.
 */
package com.rd.vecore.graphics;

import android.graphics.Bitmap;

public class BitmapEx {
    final Bitmap bitmap;

    BitmapEx(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static BitmapEx createBitmap(Bitmap bitmap) {
        return bitmap != null ? new BitmapEx(bitmap) : null;
    }

    public static BitmapEx createBitmap(BitmapEx src, int x, int y, int width, int height) {
        return new BitmapEx(Bitmap.createBitmap(src.bitmap, x, y, width, height));
    }

    public static BitmapEx createBitmap(BitmapEx src, int x, int y, int width, int height, Matrix m, boolean filter) {
        return new BitmapEx(Bitmap.createBitmap(src.bitmap, x, y, width, height, m, filter));
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public int getByteCount() {
        return bitmap.getByteCount();
    }

    public boolean isRecycled() {
        return bitmap.isRecycled();
    }

    public void recycle() {
        bitmap.recycle();
    }
}
