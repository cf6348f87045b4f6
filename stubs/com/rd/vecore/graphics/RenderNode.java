/*
 * Stand-in for the video engine's GPU graphics API (com.rd.vecore.graphics). The engine draws
 * custom layers into its native renderer, which can't be had; this plain stand-in mirrors
 * android.graphics and draws into an android.graphics Bitmap.
 */
package com.rd.vecore.graphics;

import android.graphics.Bitmap;

public class RenderNode {
    private Bitmap target;

    public static RenderNode createRootNode() {
        return new RenderNode();
    }

    public Canvas start(int width, int height) {
        if (target == null || target.getWidth() != width || target.getHeight() != height) {
            target = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        }
        return new Canvas(target);
    }

    public void end(Canvas canvas) {
    }

    public void destroy() {
        target = null;
    }
}
