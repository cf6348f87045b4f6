package ad.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 说明: 广告 SDK 的本地存储
 */
public class Storage {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("adsdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
