package com.rd.animation.util;

import android.content.res.Resources;

/**
 * 屏幕密度：图层尺寸按此放大
 */
public class DensityScale {

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
