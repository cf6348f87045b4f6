package com.ixrotro.android.tapai.utils;

/**
 * 数值计算
 */
public class CalculateUtil {

    /**
     * 百分比（0 - 100），total 不大于 0 时为 0
     */
    public static int getPercent(long current, long total) {
        return total <= 0 ? 0 : (int) (current * 100 / total);
    }
}
