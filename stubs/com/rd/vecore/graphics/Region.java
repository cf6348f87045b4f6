/*
 * Stand-in for the video engine's GPU graphics API (com.rd.vecore.graphics). The engine draws
 * custom layers into its native renderer, which can't be had; this plain stand-in mirrors
 * android.graphics and draws into an android.graphics Bitmap.
 */
package com.rd.vecore.graphics;

public class Region extends android.graphics.Region {

    public enum Op {
        DIFFERENCE, INTERSECT, UNION, XOR, REVERSE_DIFFERENCE, REPLACE;

        android.graphics.Region.Op toAndroid() {
            return android.graphics.Region.Op.valueOf(name());
        }
    }
}
