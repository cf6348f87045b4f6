package com.rd.veuisdk.utils;

import android.content.Context;

/**
 * SDK的编辑设置（保存在偏好中）
 */
public class AppConfiguration {
    private static final String PREFS = "veuisdk_config";
    private static final String KEY_ASPECT_RATIO = "aspect_ratio";

    /**
     * 把预览比例恢复为自动（0）
     */
    public static void fixAspectRatio(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putFloat(KEY_ASPECT_RATIO, 0f).apply();
    }
}
