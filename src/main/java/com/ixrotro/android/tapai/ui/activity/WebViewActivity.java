package com.ixrotro.android.tapai.ui.activity;

import android.content.Context;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.fragments.WebViewFragment;

import java.util.HashMap;

/**
 * 应用内网页，页面参数原样交给WebViewFragment
 */
public class WebViewActivity extends BaseActivity {

    /**
     * 打开网页
     *
     * @param webUrl   网页地址
     * @param context  上下文
     * @param fromPage 来源页面（写入网页cookie fromPage）
     */
    public static void start(String webUrl, Context context, String fromPage) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(WebViewFragment.INTENT_PARAM_URL, webUrl);
        params.put("fromPage", fromPage);
        startWithParams(params, context, WebViewActivity.class);
    }

    /**
     * 页面跳转码打开的页面是否要带上来源页面
     */
    public static boolean needsFromPage(Class activityCls) {
        return WebViewActivity.class.isAssignableFrom(activityCls);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initViews() {
        currentFragment = new WebViewFragment();
        currentFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.webview_id, currentFragment).commit();
    }
}
