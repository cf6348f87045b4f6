/*
 * Stand-in for the video engine's GPU graphics API (com.rd.vecore.graphics). The engine draws
 * custom layers into its native renderer, which can't be had; this plain stand-in mirrors
 * android.graphics and draws into an android.graphics Bitmap.
 */
package com.rd.vecore.graphics;

public class PorterDuff {

    public enum Mode {
        CLEAR, SRC, DST, SRC_OVER, DST_OVER, SRC_IN, DST_IN, SRC_OUT, DST_OUT, SRC_ATOP, DST_ATOP, XOR,
        DARKEN, LIGHTEN, MULTIPLY, SCREEN, ADD, OVERLAY;

        android.graphics.PorterDuff.Mode toAndroid() {
            return android.graphics.PorterDuff.Mode.valueOf(name());
        }
    }
}
