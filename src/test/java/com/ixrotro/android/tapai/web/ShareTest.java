package com.ixrotro.android.tapai.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.activity.WebViewActivity;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.ShareDialog;
import com.ixrotro.android.tapai.ui.fragments.WebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import backend.Reply;
import backend.Store;

/** A web page shares itself: the share panel opens, a platform reports the share done, or the link is copied. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private WebViewActivity page;
    private JSNativeInterface bridge;

    @Before
    public void setUp() throws Exception {
        Web.signedIn();
        Store.table("webPages").put("invite.html", Reply.map("title", "邀请好友", "body", "<p>邀请</p>"));
        MainActivity main = AppProcess.open(MainActivity.class, null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("webUrl", "invite.html");
        MainPageController.startPage(main, "WebPG", params);
        page = AppProcess.next(WebViewActivity.class);
        WebView web = page.findViewById(R.id.fragm_webview);
        bridge = (JSNativeInterface) shadowOf(web).getJavascriptInterface(WebViewFragment.JSNATIVE_INTERFACE_NAME_NATIVE);
    }

    private Dialog sharePanel(String contentType) throws Exception {
        bridge.share("{\"contentType\":\"" + contentType + "\",\"title\":\"来她拍\",\"desc\":\"一起玩\","
                + "\"targetUrl\":\"https://h5.example/invite?code=7\"}");
        AppProcess.until(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        return ShadowDialog.getLatestDialog();
    }

    @After
    public void tearDown() {
        AppProcess.end();
    }

    @Test
    public void sharingToWeChatIsReportedDone() throws Exception {
        Dialog panel = sharePanel("web");
        TextView weChat = panel.findViewById(R.id.wxShareTV);   // the entry shows its icon and word, and the advert its picture
        assertTrue(weChat.getHeight() > 0 && weChat.getText().length() > 0 && weChat.getCompoundDrawables()[1] != null);
        assertSame(panel.findViewById(R.id.shareAdvert), panel.findViewById(R.id.shareAdvertImg).getParent());
        weChat.performClick();
        AppProcess.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void copyingTheLinkPutsThePageAddressOnTheClipboard() throws Exception {
        Dialog panel = sharePanel("web");
        assertEquals(View.VISIBLE, panel.findViewById(R.id.copyWebUrlShareTV).getVisibility());
        panel.findViewById(R.id.copyWebUrlShareTV).performClick();
        AppProcess.until(() -> true);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://h5.example/invite?code=7&from=app&os=android", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileIsNotSharedToMoments() throws Exception {
        Dialog panel = sharePanel("file");
        panel.findViewById(R.id.wxCircleShareTV).performClick();
        AppProcess.until(() -> true);
        assertEquals("此平台不可分享本地视频/文件", ShadowToast.getTextOfLatestToast());
    }
}
