package com.ixrotro.android.tapai.ui.custom.webview;

import android.webkit.WebViewClient;

/**
 * 应用内网页的WebViewClient基类
 */
public class IWebViewClient extends WebViewClient {
}
