package com.ixrotro.android.tapai.utils.androidBugFix;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 规避 “FinalizerDaemon timed out” 崩溃：停掉 FinalizerWatchdogDaemon
 */
public class FinalizerDaemonTimeoutFixHelper {
    private static final String TAG = "FinalizerFix";
    private static Object watchdog;

    /**
     * 尽早（attachBaseContext）找到看门狗线程
     */
    public static void prepare() {
        try {
            Class<?> cls = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field instance = cls.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            watchdog = instance.get(null);
        } catch (Throwable t) {
            Log.d(TAG, "watchdog not found: " + t);
        }
    }

    /**
     * 停止看门狗
     */
    public static void fix() {
        if (watchdog == null) {
            prepare();
        }
        if (watchdog == null) {
            return;
        }
        try {
            Method stop = watchdog.getClass().getSuperclass().getDeclaredMethod("stop");
            stop.setAccessible(true);
            stop.invoke(watchdog);
        } catch (Throwable t) {
            Log.d(TAG, "watchdog not stopped: " + t);
        }
    }
}
