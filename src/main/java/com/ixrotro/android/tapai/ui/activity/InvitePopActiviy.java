package com.ixrotro.android.tapai.ui.activity;

/**
 * 邀请弹窗（页面跳转码 InviteAlert）：邀请页，不带标题栏
 */
public class InvitePopActiviy extends InviteFriendsActivity {

    @Override
    protected void initViews() {
        getIntent().putExtra("isShowTitleBar", false);
        super.initViews();
    }
}
