/*
 * A web-view page that keeps the WebViewActivity behaviour, uses the shared webview layout and
 * sets its own page name.
 */
package com.ixrotro.android.tapai.ui.activity;

import com.ixrotro.android.tapai.R;

/**
 * 延时砸金蛋
 */
public class DelaySmashEggActivity extends WebViewActivity {

    @Override
    protected void initViews() {
        super.initViews();
        pageName = "延时砸金蛋";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

}
