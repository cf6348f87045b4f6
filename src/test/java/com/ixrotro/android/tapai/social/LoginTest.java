package com.ixrotro.android.tapai.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.LoginEvent;
import com.ixrotro.android.tapai.ui.activity.LoginActivity;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.qiyukf.unicorn.api.Unicorn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Store;

/** Signing in on the login screen: the platform's account becomes a user of the server, with its login type and a picture. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** The user saved when the sign-in was announced (a face request without a face uid may sign out again later). */
    private UserInfo signedIn;

    @Before
    public void setUp() {
        Social.reset();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppProcess.end();
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        if (event.success) signedIn = UserDataManager.getUserInfo2();
    }

    @Test
    public void qqSignInMakesTheUserOnTheServerShowsThemAndClosesTheScreen() throws Exception {
        MainActivity main = AppProcess.open(MainActivity.class, null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("登录", ((TextView) login.findViewById(R.id.toolbar_center_title)).getText().toString());
        ((CheckBox) login.findViewById(R.id.login_cb_agreement)).setChecked(true);
        AppProcess.tap(login.findViewById(R.id.loginByQQLay));
        AppProcess.until(() -> signedIn != null);

        UserInfo me = signedIn;
        Map<String, Object> onServer = Store.user(me.getUid());
        assertTrue(((String) onServer.get("oauth")).startsWith("QQ:"));
        assertEquals(onServer.get("token"), me.getToken());
        assertEquals(me.getName(), ((TextView) main.findViewById(R.id.main_drawer).findViewById(R.id.userNameTV)).getText().toString());
        assertEquals(me.getUid(), Unicorn.getUserInfo().userId);   // the customer-service visitor
        assertEquals("qq", me.getLoginType());   // as the male-user page names the platform
        assertNotNull(ImageIO.read(new URL(me.getUser_icon())));   // a picture to show (and draw in the WeChat binding code)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(login.isFinishing());
    }

    @Test
    public void withTheAgreementUntickedNoSignInStarts() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppProcess.tap(login.findViewById(R.id.loginByWXLay));
        AppProcess.settle();
        assertEquals("请勾选同意用户协议和隐私协议", ShadowToast.getTextOfLatestToast());
        assertFalse(UserDataManager.isLogin(null));
    }
}
