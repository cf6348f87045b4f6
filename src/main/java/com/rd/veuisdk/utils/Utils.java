package com.rd.veuisdk.utils;

import java.util.Locale;

/**
 * 时间换算与格式化
 */
public class Utils {

    public static float ms2s(int ms) {
        return ms / 1000f;
    }

    public static int s2ms(float s) {
        return (int) (s * 1000);
    }

    /**
     * @param ms         毫秒
     * @param showHour   是否总显示小时
     * @param showMillis 是否显示十分之一秒
     * @return 如 01:05、01:02:05.3
     */
    public static String stringForTime(long ms, boolean showHour, boolean showMillis) {
        long totalSeconds = Math.max(0, ms) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        String text = showHour || hours > 0
                ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
        return showMillis ? text + "." + (Math.max(0, ms) % 1000 / 100) : text;
    }
}
