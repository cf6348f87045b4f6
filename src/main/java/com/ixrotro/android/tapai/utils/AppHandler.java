package com.ixrotro.android.tapai.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler
 */
public class AppHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /**
     * 在主线程中直接执行，否则投递到主线程
     */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread(Thread.currentThread().getId())) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static boolean isMainThread(long threadId) {
        return Looper.getMainLooper().getThread().getId() == threadId;
    }

    /**
     * 执行时把自己从待执行队列中移除（避免重复执行）
     */
    public abstract static class RemoveCallbackRunable implements Runnable {
        @Override
        public void run() {
            handler.removeCallbacks(this);
        }
    }
}
