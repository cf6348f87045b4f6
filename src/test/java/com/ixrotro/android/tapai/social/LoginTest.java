package com.ixrotro.android.tapai.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.Map;

import backend.Store;

/** Signing in on the login screen: the platform's account becomes a user of the server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Social.reset();
    }

    @Test
    public void qqSignInMakesTheUserOnTheServerAndClosesTheScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.login_cb_agreement)).setChecked(true);
        login.findViewById(R.id.loginByQQLay).performClick();
        Social.until(() -> UserDataManager.isLogin(null));

        UserInfo me = UserDataManager.getUserInfo2();
        Map<String, Object> onServer = Store.user(me.getUid());
        assertTrue(((String) onServer.get("oauth")).startsWith("QQ:"));
        assertEquals(onServer.get("token"), me.getToken());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(login.isFinishing());
    }

    @Test
    public void withTheAgreementUntickedNoSignInStarts() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.loginByWXLay).performClick();
        Social.settle();
        assertEquals("请勾选同意用户协议和隐私协议", ShadowToast.getTextOfLatestToast());
        assertFalse(UserDataManager.isLogin(null));
    }
}
