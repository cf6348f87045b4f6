package com.rd.lib.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 系统ROM信息（MIUI版本读自ro.miui.ui.version.name）
 */
public class OSUtil {

    private static String getProp(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    }

    public static int getMIUIVersionInt() {
        String v = getProp("ro.miui.ui.version.name");
        try {
            return TextUtils.isEmpty(v) ? 0 : Integer.parseInt(v.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
