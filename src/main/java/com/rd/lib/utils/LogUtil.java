package com.rd.lib.utils;

import android.util.Log;

/**
 * 调试日志：enableDebug(false)时只输出错误
 */
public class LogUtil {
    private static boolean debug = false;
    private static String tag = "LogUtil";

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void setTag(String tag) {
        LogUtil.tag = tag;
    }

    public static void v(String tag, String msg) {
        if (debug) Log.v(tag, msg);
    }

    public static void i(String msg) {
        i(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, msg);
    }

    public static void w(String msg) {
        w(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (debug) Log.w(tag, msg);
    }

    public static void e(String msg) {
        e(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
