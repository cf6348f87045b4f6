package com.ixrotro.android.tapai.utils;

import android.content.Context;

/**
 * 应用数据目录
 */
public class AppDataManager {

    /**
     * 应用私有数据目录（/data/data/包名）
     */
    public static String getDataDir(Context context) {
        return context.getApplicationInfo().dataDir;
    }
}
