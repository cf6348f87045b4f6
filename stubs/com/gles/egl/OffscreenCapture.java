/*
 * Stand-in for the offscreen frame reader (com.gles.egl) used by the screenshot thread. Without a
 * GL device it reads no pixels: the captured bitmap is a blank frame of the requested size.
 */
package com.gles.egl;

import android.graphics.Bitmap;

import java.io.IOException;

public class OffscreenCapture {
    private final int width;
    private final int height;

    public OffscreenCapture(EglHelper eglHelper, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void prepare() {
    }

    public Bitmap captureBitmap() throws IOException {
        return Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
    }

    public void release() {
    }
}
