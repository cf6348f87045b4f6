/*
 * Detects whether the device screen has a notch by asking several vendor-specific sources in turn.
 * hasNotchScreen combines them: a system property read by reflection, two vendor utility classes
 * loaded by reflection, and a package-manager feature flag. Each probe catches its own failures
 * and reports "no notch", so a missing vendor API never stops the chain. The class holds no state.
 */
package com.rd.lib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceUtils {
    /**
     * Flag value passed to the vendor feature query; only VIVO_NOTCH is used in the code shown.
     */
    public static final int VIVO_FILLET = 0x00000008;

    public static final int VIVO_NOTCH = 0x00000020;

    public static boolean hasNotchScreen(Activity activity) {
        // The checks are joined with ||, so evaluation stops at the first probe that reports a
        // notch; the later reflective probes run only when the earlier ones say no.
        return getInt("ro.miui.notch", activity) == 1 || hasNotchAtHuawei(activity) || hasNotchAtOPPO(activity)
                || hasNotchAtVivo(activity) || isAndroidP(activity) != null;
    }

    public static Object isAndroidP(Activity activity) {
        return null;
    }

    /**
     * Returns the integer system property for key through the hidden SystemProperties.getInt, with
     * a default of 0. The result is 0 when isXiaomi is false, when the property is absent, or when
     * any reflective step fails.
     */
    @SuppressLint("PrivateApi")
    public static int getInt(String key, Activity activity) {
        int ret = 0;
        // Other manufacturers skip the reflection entirely and get 0.
        if (isXiaomi()) {
            try {
                ClassLoader cl = activity.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class SystemProperties = cl.loadClass("android.os.SystemProperties");
                // 参数类型
                @SuppressWarnings("rawtypes")
                Class[] paramTypes = new Class[2];
                paramTypes[0] = String.class;
                paramTypes[1] = int.class;
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                // 参数
                Object[] params = new Object[2];
                params[0] = new String(key);

                // Default handed to getInt when the property is not set, so an unset key reads as
                // 0, which hasNotchScreen treats as no notch.
                params[1] = new Integer(0);
                ret = (Integer) getInt.invoke(SystemProperties, params);
            } catch (ClassNotFoundException e) {
                LogUtil.i("DeviceUtils", "isXiaomi: ClassNotFoundException:" + e);
            } catch (NoSuchMethodException e) {
                LogUtil.i("DeviceUtils", "isXiaomi:NoSuchMethodException:" + e);
            } catch (IllegalAccessException e) {
                LogUtil.i("DeviceUtils", "isXiaomi:IllegalAccessException:" + e);
            } catch (IllegalArgumentException e) {
                LogUtil.i("DeviceUtils", "isXiaomi:IllegalArgumentException:" + e);
            } catch (InvocationTargetException e) {
                LogUtil.i("DeviceUtils", "isXiaomi:InvocationTargetException:" + e);
            }
        }
        return ret;
    }

    /**
     * Calls the static hasNotchInScreen on a vendor class loaded through the context's class
     * loader.
     */
    public static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            @SuppressWarnings("rawtypes")
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            LogUtil.i("DeviceUtils", "hasNotchAtHuawei:ClassNotFoundException " + e);
        } catch (NoSuchMethodException e) {
            LogUtil.i("DeviceUtils", "hasNotchAtHuawei:NoSuchMethodException " + e);
        } catch (Exception e) {
            LogUtil.i("DeviceUtils", "hasNotchAtHuawei:Exception " + e);
        } finally {
            // Returning from finally replaces any thrown exception, so every failure, including a
            // null result failing to unbox, yields false.
            return ret;
        }
    }

    /**
     * Asks the vendor FtFeature.isFeatureSupport whether the VIVO_NOTCH flag is supported. As in
     * hasNotchAtHuawei, the finally block turns any failure into false.
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            // 参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = new Class[1];
            paramTypes[0] = int.class;
            Method get = FtFeature.getMethod("isFeatureSupport", paramTypes);
            Object[] paramValues = new Object[1];
            paramValues[0] = new Integer(VIVO_NOTCH);
            ret = (Boolean) get.invoke(FtFeature, paramValues);
        } catch (ClassNotFoundException e) {
            LogUtil.i("DeviceUtils", "hasNotchAtVivo:ClassNotFoundException:" + e);
        } catch (NoSuchMethodException e) {
            LogUtil.i("DeviceUtils", "hasNotchAtVivo:NoSuchMethodException:" + e);
        } catch (Exception e) {
            LogUtil.i("DeviceUtils", "hasNotchAtVivo:Exception:" + e);
        } finally {
            return ret;
        }
    }

    /**
     * A plain PackageManager feature query with no reflection and no catch block.
     */
    public static boolean hasNotchAtOPPO(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }
}
