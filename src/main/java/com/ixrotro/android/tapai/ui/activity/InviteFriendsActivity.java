package com.ixrotro.android.tapai.ui.activity;

import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.ui.fragments.WebViewFragment;

/**
 * 邀请好友（页面跳转码 InviteFriends）：没有指定网页时打开邀请页
 */
public class InviteFriendsActivity extends WebViewActivity {

    @Override
    protected void initViews() {
        if (getParam(WebViewFragment.INTENT_PARAM_URL) == null) {
            getIntent().putExtra(WebViewFragment.INTENT_PARAM_URL, HttpConfigs.webBaseUrl + HttpConfigs.inviteUrlBase);
        }
        super.initViews();
    }
}
