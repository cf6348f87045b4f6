package com.ixrotro.android.tapai.utils.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson 实例
 */
public class GsonUtil {
    private static Gson gson;

    public static synchronized Gson createGson() {
        if (gson == null) {
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }
        return gson;
    }
}
