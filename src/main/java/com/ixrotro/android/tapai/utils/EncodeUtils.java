package com.ixrotro.android.tapai.utils;

import android.util.Base64;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL / Base64 编码
 */
public class EncodeUtils {

    public static String encode(String text, String charset) {
        try {
            return text == null ? null : URLEncoder.encode(text, charset);
        } catch (Exception e) {
            return text;
        }
    }

    public static String urlDecode(String text, String charset) {
        try {
            return text == null ? null : URLDecoder.decode(text, charset);
        } catch (Exception e) {
            return text;
        }
    }

    public static String encodeBytes(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
