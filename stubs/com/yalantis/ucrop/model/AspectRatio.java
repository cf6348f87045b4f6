/*
 * Stand-in for uCrop's AspectRatio (com.yalantis.ucrop), which no registry serves: a named
 * width:height ratio offered on the crop screen.
 */
package com.yalantis.ucrop.model;

public class AspectRatio {
    private final float x;
    private final float y;

    public AspectRatio(String title, float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
