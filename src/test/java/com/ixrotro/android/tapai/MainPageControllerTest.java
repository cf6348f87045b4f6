package com.ixrotro.android.tapai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixrotro.android.tapai.ui.activity.LoginActivity;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The router's rules: an unknown code, a special code without its parameters, and a page already on top. */
@RunWith(RobolectricTestRunner.class)
public class MainPageControllerTest {
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() {
        app = AppProcess.start();
        main = AppProcess.open(MainActivity.class, null);
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        AppProcess.end();
    }

    private static HashMap<String, Object> params(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    public void unknownCodeOpensNothingAndSaysSo() {
        MainPageController.startPage(main, "NoSuchPG", params("a", "b"));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("跳转页面错误，没有对应的页面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void miniProgramCodeWithoutParamsOpensNothing() {
        MainPageController.startPage(main, "WXLaunchMiniPG", new HashMap<String, Object>());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("跳转小程序所需参数不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPushedMiniProgramJumpWithANumericTypeReachesWeChat() {
        final List<Object> sent = new ArrayList<>();
        TapaiApplication.getInstance().wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if ("sendReq".equals(method.getName())) {
                        sent.add(args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        // the push's JSON carries mini_type as a number
        MainPageController.openPageFromJson(main,
                "{\"pcode\":\"WXLaunchMiniPG\",\"pageParams\":{\"mini_id\":\"gh_1\",\"path\":\"pages/index\",\"mini_type\":2}}");
        assertEquals(1, sent.size());
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) sent.get(0);
        assertEquals("gh_1", req.userName);
        assertEquals(2, req.miniprogramType);
    }

    @Test
    public void samePageOnTopIsKeptForSameParamsAndReopenedForOthers() {
        Intent first = new Intent(app, LoginActivity.class).putExtra("enterpage_params", params("from", "a"));
        LoginActivity login = AppProcess.open(LoginActivity.class, first);
        shadowOf(app).clearNextStartedActivities();
        MainPageController.startPage(main, "LoginPG", params("from", "a"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
        MainPageController.startPage(main, "LoginPG", params("from", "b"));
        assertTrue(login.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
