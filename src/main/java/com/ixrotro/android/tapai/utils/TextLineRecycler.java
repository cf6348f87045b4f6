package com.ixrotro.android.tapai.utils;

import java.lang.reflect.Field;

/**
 * 清空系统 TextLine 的静态缓存（其中的 TextLine 持有文字所在 View 的引用，页面关闭后会泄漏）
 */
public class TextLineRecycler {

    public static void clear() {
        try {
            Field field = Class.forName("android.text.TextLine").getDeclaredField("sCached");
            field.setAccessible(true);
            Object[] cached = (Object[]) field.get(null);
            if (cached != null) {
                synchronized (cached) {
                    for (int i = 0; i < cached.length; i++) {
                        cached[i] = null;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.debug("TextLineRecycler", e);
        }
    }
}
