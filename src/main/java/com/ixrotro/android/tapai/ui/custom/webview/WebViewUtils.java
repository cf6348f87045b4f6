package com.ixrotro.android.tapai.ui.custom.webview;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 原生调用网页JS的工具
 */
public class WebViewUtils {
    /**
     * 调用网页中的JS函数 fn(arg)
     */
    public static void callJavascript(WebView webView, String fn, String arg) {
        if (webView == null || fn == null) {
            return;
        }
        webView.evaluateJavascript("javascript:" + fn + "(" + JSONObject.quote(String.valueOf(arg)) + ")", null);
    }
}
