package com.ixrotro.android.tapai.ui.custom.webview;

import com.ixrotro.android.tapai.data.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生通知网页
 */
public class NativeJSInterface {
    /**
     * 登录后带上token重新打开当前网页
     */
    public static void hrefToWithToken(IWebView webView, String token) {
        if (webView == null || webView.getUrl() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        webView.loadUrl(HttpUtils.appendParams(webView.getUrl(), params));
    }
}
