package com.ixrotro.android.tapai.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.activity.WebViewActivity;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.ui.fragments.WebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.Reply;
import backend.Store;

/** An in-app web page opened by its page code: served for the signed-in user, titled, its JS bridge, its error page. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private Map<String, Object> me;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        me = Web.signedIn();
        Store.table("webPages").put("help.html", Reply.map("title", "帮助中心", "body", "<p>常见问题</p>"));
        main = AppProcess.open(MainActivity.class, null);
    }

    private WebViewActivity open(String webUrl) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("webUrl", webUrl);
        MainPageController.startPage(main, "WebPG", params);
        return AppProcess.next(WebViewActivity.class);
    }

    @After
    public void tearDown() {
        AppProcess.end();
    }

    @Test
    public void pageCodeOpensTheServedPageForTheUserUnderItsTitle() throws Exception {
        WebViewActivity page = open("help.html");
        WebView web = page.findViewById(R.id.fragm_webview);

        String html = Web.browse(web);

        assertTrue(html, html.contains("<p id=\"user\">网页用户</p><p>常见问题</p>"));
        assertEquals("帮助中心", ((TextView) page.findViewById(R.id.toolbar_center_title)).getText().toString());
    }

    @Test
    public void thePageOpensAnotherPageThroughTheBridge() throws Exception {
        WebView web = open("help.html").findViewById(R.id.fragm_webview);
        JSNativeInterface bridge = (JSNativeInterface) shadowOf(web).getJavascriptInterface(WebViewFragment.JSNATIVE_INTERFACE_NAME_NATIVE);

        bridge.openPage("{\"pcode\":\"WebPG\",\"pageParams\":{\"webUrl\":\"rules.html\"}}");
        AppProcess.until(() -> true);

        WebView next = AppProcess.next(WebViewActivity.class).findViewById(R.id.fragm_webview);
        assertTrue(shadowOf(next).getLastLoadedUrl(), shadowOf(next).getLastLoadedUrl().endsWith("/h5/rules.html?os=android"));
    }

    @Test
    public void anEmptyAddressOrAFailedLoadShowsTheErrorPage() throws Exception {
        WebViewActivity page = open("");
        assertEquals(View.VISIBLE, page.findViewById(R.id.webview_err_lay).getVisibility());
        assertEquals("404", ((TextView) page.findViewById(R.id.webview_err_img)).getText().toString());

        WebView web = open("gone.html").findViewById(R.id.fragm_webview);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "网络不可用", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, web.getVisibility());
    }
}
