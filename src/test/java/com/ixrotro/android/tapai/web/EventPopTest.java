package com.ixrotro.android.tapai.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.message.PollGetNewMsgUtil;
import com.ixrotro.android.tapai.ui.activity.EventPopActivity;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Reply;
import backend.Store;

/** The server's activity pop-up comes with the main screen's poll, shows its page and opens what it links to. */
@RunWith(RobolectricTestRunner.class)
public class EventPopTest {
    private Map<String, Object> me;

    @Before
    public void setUp() {
        me = Web.signedIn();
    }

    @After
    public void tearDown() {
        AppProcess.end();
    }

    private EventPopActivity popUp(String jumpLink) throws Exception {
        Store.table("eventPops").clear();
        Store.insert("eventPops", "pop_id", Reply.map("jump_mode", "1", "jump_link", jumpLink, "width", 80, "height", 100,
                "link", "pop.html", "close_mode", "1", "close_time", 0, "position", ""));
        AppProcess.open(MainActivity.class, null);
        return AppProcess.next(EventPopActivity.class);
    }

    @Test
    public void thePopUpShowsItsPageAndOpensItsLink() throws Exception {
        EventPopActivity pop = popUp("{\"pcode\":\"WebPG\",\"pageParams\":{\"webUrl\":\"sale.html\"}}");
        WebView web = pop.findViewById(R.id.fragm_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/h5/pop.html?os=android"));
        assertTrue(Store.table("popsSent").keySet().stream().anyMatch(k -> k.startsWith(me.get("uid") + "/")));

        AppProcess.tap(pop.findViewById(R.id.webCoverView));

        WebView next = AppProcess.next(WebViewActivity.class).findViewById(R.id.fragm_webview);
        assertTrue(shadowOf(next).getLastLoadedUrl(), shadowOf(next).getLastLoadedUrl().endsWith("/h5/sale.html?os=android"));
        assertTrue(pop.isFinishing());
    }

    @Test
    public void theSecondPopUpOfOneAnswerShowsAtTheNextPoll() throws Exception {
        Store.table("eventPops").clear();
        for (String page : new String[]{"first.html", "second.html"}) {
            Store.insert("eventPops", "pop_id", Reply.map("jump_mode", "2", "width", 80, "height", 100,
                    "link", page, "close_mode", "1", "close_time", 0, "position", ""));
        }
        AppProcess.open(MainActivity.class, null);
        AppProcess.tap(AppProcess.next(EventPopActivity.class).findViewById(R.id.closeWinBtn));

        ShadowLooper.idleMainLooper(PollGetNewMsgUtil.POLL_INTERVAL, TimeUnit.MILLISECONDS);
        WebView second = AppProcess.next(EventPopActivity.class).findViewById(R.id.fragm_webview);
        assertTrue(shadowOf(second).getLastLoadedUrl(), shadowOf(second).getLastLoadedUrl().endsWith("/h5/second.html?os=android"));
    }

    @Test
    public void aBrokenLinkIsToldAndThePopUpStays() throws Exception {
        EventPopActivity pop = popUp("{pcode");
        AppProcess.tap(pop.findViewById(R.id.webCoverView));
        AppProcess.until(() -> true);
        assertEquals("页面跳转参数错误", ShadowToast.getTextOfLatestToast());
        assertFalse(pop.isFinishing());
    }
}
