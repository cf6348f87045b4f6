/*
 * Stand-in for Umeng analytics' MobclickAgent (not served by any registry): keeps the settings the
 * app makes; it collects and sends nothing.
 */
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    static PageMode pageMode;
    static boolean catchUncaughtExceptions;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }
}
