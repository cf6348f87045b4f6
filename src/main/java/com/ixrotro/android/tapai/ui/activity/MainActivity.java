package com.ixrotro.android.tapai.ui.activity;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.modules.eventbus.InstallPermGrantResultEvent;
import com.ixrotro.android.tapai.modules.eventbus.SelectPicEvent;
import com.ixrotro.android.tapai.modules.upgrade.UpgradeHelper;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.views.MainDrawerMenu;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.AppQuitAdDialog;
import com.ixrotro.android.tapai.ui.fragments.MainFragment;
import com.ixrotro.android.tapai.utils.PermissHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页：承载首页 {@link MainFragment} 和侧滑菜单 {@link MainDrawerMenu}，返回键弹出退出广告
 */
public class MainActivity extends BaseActivity {

    private static MainActivity instance;
    private DrawerLayout drawerLayout;
    private MainDrawerMenu drawerMenu;

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * 打开页面参数中 pcode 对应的页面
     */
    public static void openPage(HashMap<String, Object> pageParams) {
        MainPageController.startPage(TapaiApplication.getInstance(), (String) pageParams.get("pcode"), pageParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        instance = this;
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        drawerMenu = new MainDrawerMenu(this);
        drawerMenu.setOnCloseClickListener(new MainDrawerMenu.OnCloseClickListener() {
            @Override
            public void onCloseClick() {
                setDrawerOpen(false);
            }
        });
        drawerMenu.setOnWxLoginClickListener(new MainDrawerMenu.OnWxLoginClickListener() {
            @Override
            public void onWxLoginClick() {
                LoginActivity.start(MainActivity.this, false, true);
            }
        });
        ((ViewGroup) findViewById(R.id.main_drawer)).addView(drawerMenu);

        currentFragment = new MainFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, currentFragment).commit();
        UpgradeHelper.checkUpgrade(this);
    }

    public void setDrawerOpen(boolean open) {
        if (open) {
            drawerLayout.openDrawer(GravityCompat.START);
        } else {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * 首页头像：刷新并打开侧滑菜单
     */
    public void onAvatarClick() {
        drawerMenu.refreshMenu(true);
        setDrawerOpen(true);
    }

    /**
     * 首页在前台且侧滑菜单关闭时才弹活动弹窗
     */
    public boolean isEventPopEnabled() {
        return !isFinishing() && !drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    /**
     * 首页是根页面，返回时弹出退出广告
     */
    @Override
    protected void goBack() {
        final AppQuitAdDialog quitAdDialog = new AppQuitAdDialog(this);
        quitAdDialog.setQuitListener(new AppQuitAdDialog.OnAppQuitAdListener() {
            @Override
            public void onQuitDecision(boolean isQuit) {
                quitAdDialog.dismiss();
                if (isQuit) {
                    TapaiApplication.getInstance().quitApp(false);
                }
            }

            @Override
            public void onOutsideTouch() {
                quitAdDialog.dismiss();
            }
        });
        quitAdDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 安装未知来源应用的权限申请结果，UpdateService 等待它继续安装
        if (requestCode == 1007) {
            EventBus.getDefault().post(new InstallPermGrantResultEvent(PermissHelper.canInstallApk()));
        }
        // 选图结果交给首页换脸头部（FaceHelper）
        EventBus.getDefault().post(new SelectPicEvent(requestCode, resultCode, data));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
