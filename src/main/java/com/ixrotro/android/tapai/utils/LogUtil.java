package com.ixrotro.android.tapai.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {
    private static boolean debug = true;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void debug(String tag, Object msg) {
        if (debug) {
            Log.d(tag, toText(msg));
        }
    }

    public static void info(String tag, Object msg) {
        if (debug) {
            Log.i(tag, toText(msg));
        }
    }

    public static void error(String tag, Object msg) {
        if (msg instanceof Throwable) {
            Log.e(tag, ((Throwable) msg).getMessage(), (Throwable) msg);
        } else {
            Log.e(tag, toText(msg));
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    private static String toText(Object msg) {
        if (msg instanceof Throwable) {
            return Log.getStackTraceString((Throwable) msg);
        }
        return String.valueOf(msg);
    }
}
