/*
 * Forwards each log level, with or without a Throwable, straight to the matching Logger method, so
 * callers in this package log through this one class.
 */
package com.rd.vecore.utils;

import com.rd.xpk.editor.utils.Logger;

public class Log {
    public static void d(String tag, String msg) {
        Logger.d(tag,msg);
    }
    public static void d(String tag, String msg,Throwable tr) {
        Logger.d(tag,msg,tr);
    }
    public static void i(String tag, String msg) {
        Logger.i(tag,msg);
    }
    public static void i(String tag, String msg,Throwable tr) {
        Logger.i(tag,msg,tr);
    }
    public static void w(String tag, String msg) {
        Logger.w(tag,msg);
    }
    public static void w(String tag, String msg,Throwable tr) {
        Logger.w(tag,msg,tr);
    }
    public static void e(String tag, String msg) {
        Logger.e(tag,msg);
    }
    public static void e(String tag, String msg,Throwable tr) {
        Logger.e(tag,msg,tr);
    }

}
