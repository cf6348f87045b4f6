package com.ixrotro.android.tapai.data.http;

import android.net.Uri;
import android.text.TextUtils;

import com.ixrotro.android.tapai.utils.EncryptUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求地址与签名
 */
public class HttpUtils {
    private static final String API_SIGN_KEY = "YOUR_API_SIGN_KEY";
    private static final String FACE_SIGN_KEY = "YOUR_FACE_SIGN_KEY";
    private static final String EMJ_SIGN_KEY = "YOUR_EMJ_SIGN_KEY";

    /**
     * 在地址后依次拼接路径段，空的段跳过：("/V1/Follow/status", "12") -> "/V1/Follow/status/12"
     */
    public static String buildUrl(String url, String... segments) {
        StringBuilder sb = new StringBuilder(url);
        for (String segment : segments) {
            if (!TextUtils.isEmpty(segment)) {
                sb.append('/').append(Uri.encode(segment));
            }
        }
        return sb.toString();
    }

    /**
     * 在地址后拼接查询参数
     */
    public static String appendParams(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }

    /**
     * 地址中的查询参数
     */
    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /**
     * 接口签名：md5(密钥 + 请求路径 + 时间)，完整地址与相对地址签名相同
     */
    public static String getSign(String url, String time) {
        return sign(API_SIGN_KEY, url, time);
    }

    public static String getFaceSign(String url, String time) {
        return sign(FACE_SIGN_KEY, url, time);
    }

    public static String getEmjSign(String url, String time) {
        return sign(EMJ_SIGN_KEY, url, time);
    }

    private static String sign(String key, String url, String time) {
        return EncryptUtil.md5(key + Uri.parse(url).getPath() + time);
    }
}
