package com.ixrotro.android.tapai.utils;

import org.json.JSONObject;

public class JsonUtils {

    public static boolean isEmpty(JSONObject json) {
        return json == null || json.length() == 0;
    }
}
