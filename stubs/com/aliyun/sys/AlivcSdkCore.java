/*
 * Stand-in for the Aliyun short-video SDK's AlivcSdkCore (not served by any registry): registration
 * and log level the app sets at start.
 */
package com.aliyun.sys;

import android.content.Context;

public class AlivcSdkCore {
    public enum AlivcLogLevel {
        AlivcLogDebug
    }

    static boolean registered;
    static AlivcLogLevel logLevel;

    public static void register(Context context) {
        registered = true;
    }

    public static void setLogLevel(AlivcLogLevel level) {
        logLevel = level;
    }
}
