package com.rd.animation.util;

/**
 * 按进度在两值间线性插值
 */
public class ProgressInterpolator {

    public static float interpolate(float start, float end, float progress) {
        return start + (end - start) * progress;
    }
}
