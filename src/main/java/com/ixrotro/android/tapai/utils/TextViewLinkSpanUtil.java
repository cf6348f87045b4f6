package com.ixrotro.android.tapai.utils;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 解析文中链接（url 的查询参数，或 json）为页面跳转参数
 */
public class TextViewLinkSpanUtil {

    public static HashMap<String, Object> parseLinkParams(String link) {
        HashMap<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(link)) {
            return params;
        }
        String text = link.trim();
        if (text.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(text);
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String key = it.next();
                    params.put(key, json.opt(key) == null ? null : String.valueOf(json.opt(key)));
                }
            } catch (Exception e) {
                LogUtil.error("TextViewLinkSpanUtil", e);
            }
            return params;
        }
        String query = Uri.parse(text).getEncodedQuery();
        if (query == null && !text.contains("://") && text.contains("=")) {
            query = text.startsWith("?") ? text.substring(1) : text;
        }
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(EncodeUtils.urlDecode(pair.substring(0, eq), "UTF-8"), EncodeUtils.urlDecode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
