/*
 * Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common, not served by any registry): keeps the
 * settings the app makes and whether full initialisation has run; it sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    /** True once init ran (the app calls it only after the user agreed to the privacy policy). */
    public static boolean isInit;
    static boolean logEnabled;
    static String appKey;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channel) {
        appKey = key;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        isInit = true;
    }
}
