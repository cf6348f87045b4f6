package com.ixrotro.android.tapai.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.activity.WebViewActivity;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Page codes that lead out of the app: a Taobao product, another app, a WeChat mini program, customer service. */
@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {
    private MainActivity main;

    @Before
    public void setUp() {
        Web.signedIn();
        main = AppProcess.open(MainActivity.class, null);
    }

    @After
    public void tearDown() {
        AppProcess.end();
    }

    private void open(String pageCode, Object... params) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            map.put((String) params[i], params[i + 1]);
        }
        MainPageController.startPage(main, pageCode, map);
    }

    @Test
    public void aTaobaoProductWithoutTheTaobaoAppOpensInTheAppsWebPage() throws Exception {
        open("TPTaoBaoOpenPG", "webUrl", "https://item.taobao.com/item.htm?id=42");
        WebView web = AppProcess.next(WebViewActivity.class).findViewById(R.id.fragm_webview);
        assertEquals("https://item.taobao.com/item.htm?id=42&os=android", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anInstalledAppIsOpenedAndAMissingOneNamed() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        open("OpenOtherAppPG", "type", "WeChat");
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.LauncherUI", launch.getComponent().getClassName());

        open("OpenOtherAppPG", "type", "QQ");
        AppProcess.until(() -> "请先安装QQ".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMiniProgramWithoutItsParametersIsRefused() throws Exception {
        open("WXLaunchMiniPG");
        AppProcess.until(() -> "跳转小程序所需参数不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theHelpCentreOpensACustomerServiceSession() {
        open("QQPG");
        assertEquals("帮助中心", Unicorn.getSessionSource().title);
        assertEquals(2890597, Unicorn.getSessionSource().faqGroupId);
    }
}
