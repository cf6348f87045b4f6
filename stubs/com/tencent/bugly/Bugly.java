/*
 * Stand-in for Tencent Bugly's Bugly entry (crashreport_upgrade, not served by any registry): keeps
 * the settings the app makes; it reports nothing.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    static boolean developmentDevice;
    static String appId;

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    public static void init(Context context, String id, boolean debug) {
        appId = id;
    }
}
