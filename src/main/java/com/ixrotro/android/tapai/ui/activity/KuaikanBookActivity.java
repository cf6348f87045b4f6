package com.ixrotro.android.tapai.ui.activity;

/**
 * 快看小说频道（网页，页面参数 webUrl）
 */
public class KuaikanBookActivity extends WebViewActivity {

    @Override
    protected void initViews() {
        pageName = "快看小说";
        super.initViews();
    }
}
