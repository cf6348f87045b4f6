package com.ixrotro.android.tapai.ui.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.upgrade.UpgradeHelper;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Locale;

/**
 * 设置：屏蔽设置、清除缓存、检查更新、退出登录
 */
public class SettingActivity extends BaseActivity {
    private TextView cacheSizeTV;

    /**
     * 清除缓存后发出，正在变脸的页面据此退出编辑
     */
    public static class OnClearAppCachesEvent {
    }

    @Override
    protected String getTitleText() {
        return "设置";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        cacheSizeTV = (TextView) findViewById(R.id.settingCacheSizeTV);
        showCacheSize();
        findViewById(R.id.settingShieldLay).setOnClickListener(clickListener);
        findViewById(R.id.settingCacheLay).setOnClickListener(clickListener);
        findViewById(R.id.settingUpgradeLay).setOnClickListener(clickListener);
        View logout = findViewById(R.id.settingLogoutTV);
        logout.setVisibility(UserDataManager.isLogin(null) ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(clickListener);
    }

    private final OnClickListenerWrapper clickListener = new OnClickListenerWrapper() {
        @Override
        protected void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.settingShieldLay:
                    if (UserDataManager.isLogin(null)) {
                        start2(SettingActivity.this, ShieldActivity.class);
                    } else {
                        start2(SettingActivity.this, LoginActivity.class);
                    }
                    break;
                case R.id.settingCacheLay:
                    FileUtils.deleteDir(new File(AppConstant.cacheDir), false);
                    showCacheSize();
                    EventBus.getDefault().post(new OnClearAppCachesEvent());
                    ToastUtil.show("缓存已清除");
                    break;
                case R.id.settingUpgradeLay:
                    UpgradeHelper.checkUpgradeWithToast(SettingActivity.this, true);
                    break;
                case R.id.settingLogoutTV:
                    DialogUtil.showConfirmDialog(SettingActivity.this, "提醒", "确定退出登录？", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UserDataManager.logout();
                            finish();
                        }
                    }, null);
                    break;
            }
        }
    };

    private void showCacheSize() {
        cacheSizeTV.setText(String.format(Locale.US, "%.1fM", sizeOf(new File(AppConstant.cacheDir)) / 1024f / 1024f));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
