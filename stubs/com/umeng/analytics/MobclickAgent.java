/*
 * Stand-in for Umeng analytics' MobclickAgent (not served by any registry): keeps the settings the
 * app makes; it collects and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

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

    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d("MobclickAgent", "event " + eventId + " " + map);
    }

    public static void onPageStart(String pageName) {
        Log.d("MobclickAgent", "page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.d("MobclickAgent", "page end " + pageName);
    }

    public static void onResume(Context context) {
        Log.d("MobclickAgent", "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "pause " + context.getClass().getSimpleName());
    }
}
