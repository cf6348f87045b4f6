package com.ixrotro.android.tapai.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.LogoutEvent;
import com.ixrotro.android.tapai.ui.activity.SettingActivity;
import com.ixrotro.android.tapai.ui.activity.ShieldActivity;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import backend.Reply;
import backend.Store;

/** Settings: signing out, clearing the cache, and the list of shielded users. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Map<String, Object> me;
    private SettingActivity settings;
    private Object event;

    @Before
    public void setUp() throws Exception {
        Social.reset();
        me = Social.signIn("我");
        EventBus.getDefault().register(this);
        BaseActivity.start2(RuntimeEnvironment.getApplication(), SettingActivity.class);
        settings = AppProcess.next(SettingActivity.class);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogout(LogoutEvent e) {
        event = e;
    }

    @Subscribe
    public void onCacheCleared(SettingActivity.OnClearAppCachesEvent e) {
        event = e;
    }

    @Test
    public void signingOutForgetsTheUser() throws Exception {
        settings.findViewById(R.id.settingLogoutTV).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppProcess.settle();
        assertFalse(UserDataManager.isLogin(null));
        assertTrue(event instanceof LogoutEvent);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void clearingTheCacheEmptiesItsFolder() throws Exception {
        assertEquals("设置", ((TextView) settings.findViewById(R.id.toolbar_center_title)).getText().toString());
        File cached = new File(AppConstant.cacheDir, "old.tmp");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        settings.findViewById(R.id.settingCacheLay).performClick();
        assertFalse(cached.exists());
        assertEquals("0.0M", ((TextView) settings.findViewById(R.id.settingCacheSizeTV)).getText().toString());
        assertTrue(event instanceof SettingActivity.OnClearAppCachesEvent);
        AppProcess.tap(((ViewGroup) settings.findViewById(R.id.toolbar)).getChildAt(0));   // its back button
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theShieldListShowsWhomIShieldedAndLiftsAShield() throws Exception {
        Map<String, Object> her = Social.user("她");
        Store.table("shields").put(me.get("uid") + ">" + her.get("uid"), Reply.map("uid", me.get("uid"), "user_id", her.get("uid")));
        settings.findViewById(R.id.settingShieldLay).performClick();
        ShieldActivity shields = AppProcess.next(ShieldActivity.class);
        assertEquals("屏蔽设置", ((TextView) shields.findViewById(R.id.toolbar_center_title)).getText().toString());
        RecyclerView list = shields.findViewById(R.id.my_rv);
        View row = Social.row(list, 0);
        assertEquals("她", ((TextView) row.findViewById(R.id.item_tvName)).getText().toString());
        row.findViewById(R.id.item_delShield).performClick();
        AppProcess.until(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(Store.table("shields").containsKey(me.get("uid") + ">" + her.get("uid")));
    }

    @Test
    public void pullingTheShieldListDownListsEachUserOnce() throws Exception {
        Map<String, Object> her = Social.user("她");
        Store.table("shields").put(me.get("uid") + ">" + her.get("uid"), Reply.map("uid", me.get("uid"), "user_id", her.get("uid")));
        settings.findViewById(R.id.settingShieldLay).performClick();
        ShieldActivity shields = AppProcess.next(ShieldActivity.class);
        RecyclerView list = shields.findViewById(R.id.my_rv);
        Social.row(list, 0);
        SmartRefreshLayout refresh = shields.findViewById(R.id.my_refresh);
        AppProcess.pull(refresh, 800);
        assertTrue(refresh.isRefreshing());
        AppProcess.until(() -> !refresh.isRefreshing());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aGuestIsSentToSignInInsteadOfTheShieldList() throws Exception {
        UserDataManager.clearUserData();
        settings.findViewById(R.id.settingShieldLay).performClick();
        assertNotNull(AppProcess.next(com.ixrotro.android.tapai.ui.activity.LoginActivity.class));
    }
}
