package com.ixrotro.android.tapai.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.ui.activity.LoginByMobileActivity;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Signing in with a mobile number and password. */
@RunWith(RobolectricTestRunner.class)
public class MobileLoginTest {
    private LoginByMobileActivity screen;

    @Before
    public void setUp() {
        Social.reset();
        screen = Robolectric.buildActivity(LoginByMobileActivity.class).setup().get();
    }

    private void login(String mobile, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.mobileET)).setText(mobile);
        ((EditText) screen.findViewById(R.id.pwET)).setText(password);
        screen.findViewById(R.id.loginBtn).performClick();
        AppProcess.settle();
    }

    @Test
    public void aNewNumberSignsInAsANewUserAndClosesTheScreen() throws Exception {
        assertEquals("账号登录", ((TextView) screen.findViewById(R.id.toolbar_center_title)).getText().toString());
        login("13800000001", "secret");
        AppProcess.until(() -> screen.isFinishing());
        assertEquals("13800000001", UserDataManager.getUserInfo2().getName());
        assertEquals("13800000001", Store.user(UserDataManager.getUserInfo2().getUid()).get("mobile"));
        assertEquals(UserDataManager.getUserInfo2().getUid(), Unicorn.getUserInfo().userId);   // the customer-service visitor
    }

    @Test
    public void aKnownNumberWithAnotherPasswordIsRefused() throws Exception {
        login("13800000002", "secret");
        AppProcess.until(() -> screen.isFinishing());
        UserDataManager.clearUserData();
        screen = Robolectric.buildActivity(LoginByMobileActivity.class).setup().get();
        login("13800000002", "wrong");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserDataManager.isLogin(null));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anEmptyPasswordSendsNothing() throws Exception {
        int users = Store.table("users").size();
        login("13800000003", "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertEquals(users, Store.table("users").size());
        assertTrue(!UserDataManager.isLogin(null));
    }
}
