package com.ixrotro.android.tapai.utils;

import android.text.TextUtils;

import com.ixrotro.android.tapai.TapaiApplication;

/**
 * 字符串工具类
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * 去掉首尾空白，null 转为空串
     */
    public static String formatText(String text) {
        return text == null ? "" : text.trim();
    }

    public static int toInt(String text) {
        try {
            return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 数量显示：一万以上显示为 x.xw
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        long tenth = count / 1000;
        return tenth % 10 == 0 ? (tenth / 10) + "w" : (tenth / 10) + "." + (tenth % 10) + "w";
    }

    /**
     * 给 url 追加参数串 params，以及非空的 extra
     */
    public static String appendUrlParams(String url, String params, String extra) {
        String result = nullToEmpty(url);
        for (String part : new String[]{params, extra}) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (part.startsWith("?") || part.startsWith("&")) {
                part = part.substring(1);
            }
            result += (result.contains("?") ? (result.endsWith("?") || result.endsWith("&") ? "" : "&") : "?") + part;
        }
        return result;
    }

    public static String replace(String text, String target, String replacement) {
        if (text == null || TextUtils.isEmpty(target)) {
            return text;
        }
        return text.replace(target, nullToEmpty(replacement));
    }

    public static int getDrawableResId(String name) {
        TapaiApplication app = TapaiApplication.getInstance();
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }
}
