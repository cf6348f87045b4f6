package com.rd.vecore.utils.convert;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 宿主应用的调试标志：调试包的日志写到外部日志目录
 */
class ImportHelper {
    private static Boolean debuggable;

    static void setup(Context context) {
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * @param defaultValue 未setup时的返回值
     */
    static boolean isFlag(boolean defaultValue) {
        return debuggable != null ? debuggable : defaultValue;
    }
}
