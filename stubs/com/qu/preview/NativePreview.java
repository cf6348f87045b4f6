/*
 * Stand-in for the Aliyun short-video SDK's native camera preview renderer (com.qu.preview, not served
 * by any registry): a renderer, so it hands out handles and ids and draws nothing.
 */
package com.qu.preview;

import android.graphics.Bitmap;
import android.view.Surface;

public class NativePreview {
    private static long nextHandle = 1;

    public interface TextureCallback {
        int processTexture(int textureId);
    }

    public static synchronized long init(int width, int height, int sdkVersion, long loggerHandle) {
        return nextHandle++;
    }

    public static void onCreate(long handle) {
    }

    public static void onChange(long handle, int width, int height) {
    }

    public static void setTextureCallback(long handle, TextureCallback callback) {
    }

    public static void release(long handle) {
    }

    public static synchronized long addSurface(long handle, Surface surface) {
        return nextHandle++;
    }

    public static void removeSurface(long handle, long surfaceId, boolean wait) {
    }

    public static void toggleBeauty(long handle, int level) {
    }

    public static void addImgViewWithBm(long handle, int viewId, Bitmap bitmap, float x, float y, float w, float h, float scale) {
    }

    public static void addImgView(long handle, int viewId, String path, float x, float y, float w, float h, float scale) {
    }

    public static void addGifView(long handle, int viewId, String path, float x, float y, float w, float h, float scale,
                                  boolean looping, long duration) {
    }

    public static void switchEff(long handle, String path) {
    }

    public static void switchAnimEff(long handle, String path, int twoPaster) {
    }

    public static void switchMV(long handle, String path, boolean looping) {
    }

    public static void setPrvWindow(long handle, float strength, float level, float[] matrix) {
    }

    public static void txtProceed(long handle, int proceed) {
    }

    public static void draw(long handle, int textureId, long intervalMicros, boolean capture) {
    }

    public static void setViewPosition(long handle, int viewId, float x, float y) {
    }

    public static void setViewSize(long handle, int viewId, float x, float y) {
    }

    public static void deleteView(long handle, int viewId) {
    }

    public static void setFace(long handle, int name, float[] data) {
    }

    public static void setMVCallback(long handle, Object callback) {
    }

    public static void mapScreenToOriginalPreview(long handle, float[] area) {
    }

    public static void pauseMV(long handle) {
    }

    public static void resumeMV(long handle) {
    }

    public static void restartMV(long handle) {
    }

    public static void releaseReporter(long handle) {
    }
}
