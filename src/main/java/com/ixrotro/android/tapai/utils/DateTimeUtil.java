package com.ixrotro.android.tapai.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化
 */
public class DateTimeUtil {

    /**
     * 按 pattern 格式化毫秒时间（"mm:ss" 等也可用于一小时以内的时长）
     */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 格式化为 yyyy-MM-dd HH:mm
     */
    public static String formatTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * 时长：x天x小时、x小时x分、或 mm:ss
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        if (days > 0) {
            return days + "天" + hours + "小时";
        }
        if (hours > 0) {
            return hours + "小时" + minutes + "分";
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds % 60);
    }

    /**
     * 相对时间（参数为秒）：刚刚 / x分钟前 / x小时前 / x天前，一周以上显示日期
     */
    public static String formatRelativeTime(long thenSeconds, long nowSeconds) {
        return formatRelativeTime(thenSeconds, nowSeconds, "yyyy-MM-dd");
    }

    public static String formatRelativeTime(long thenSeconds, long nowSeconds, String pattern) {
        long diff = nowSeconds - thenSeconds;
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 3600) {
            return diff / 60 + "分钟前";
        }
        if (diff < 86400) {
            return diff / 3600 + "小时前";
        }
        if (diff < 7 * 86400) {
            return diff / 86400 + "天前";
        }
        return format(thenSeconds * 1000, pattern);
    }

    /**
     * 从 millis 到现在过去的天数
     */
    public static String getDaysSince(long millis) {
        return String.valueOf(Math.max(0, (System.currentTimeMillis() - millis) / 86400000L));
    }
}
