package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import backend.Reply;
import backend.Store;

/** Invites: a friend's invite code and its cash, showing off the income, the invite poster, the invite page and its alert. */
@RunWith(RobolectricTestRunner.class)
public class InputInviteCodeActivityTest {

    @After
    public void tearDown() {
        AppProcess.end();
    }

    @Test
    public void aFriendsInviteCodeThenTheSharePaysTheInviteCash() throws Exception {
        AppProcess.start();
        Map<String, Object> friend = Store.insert("users", "uid", Reply.map("name", "老朋友", "credits", 0, "cash", "0.00"));
        Map<String, Object> user = GoldTestUser.signIn(0);
        InputInviteCodeActivity fill = AppProcess.open(InputInviteCodeActivity.class, null);
        AppProcess.until(() -> fill.fillCodeLay.getVisibility() == View.VISIBLE);

        fill.inviteCodeEt.setText((String) friend.get("uid"));
        AppProcess.tap(fill.fillCode);
        InviteCompleActivity done = AppProcess.next(InviteCompleActivity.class);
        assertEquals("￥1.00", done.inviteCash.getText().toString());
        assertEquals(friend.get("uid"), user.get("invited_by"));

        AppProcess.tap(done.fillShare);
        AppProcess.until(() -> "1.00".equals(user.get("cash")));
    }

    @Test
    public void showingOffTheIncomeSharesThePosterAndGivesCoins() throws Exception {
        AppProcess.start();
        Map<String, Object> user = GoldTestUser.signIn(0);
        Store.insert("assetLog", "id", Reply.map("uid", user.get("uid"), "kind", "CASH", "desc", "邀请奖励", "mode", "1",
                "create_time", 0, "credits", "0", "cash", "2.50", "date", ""));
        BaskIncomeActivity income = AppProcess.open(BaskIncomeActivity.class, null);
        AppProcess.until(() -> GoldTestUser.laidOut(income) && "￥2.50".contentEquals(income.TopCashtext.getText()));
        assertEquals(user.get("uid"), income.inviteCodeTv.getText().toString());
        AppProcess.until(() -> income.shareImg.getDrawable() != null);
        AppProcess.settle();
        // WeChat answers through WXEntryActivity: shared
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(new SendMessageToWX.Resp());
        AppProcess.until(() -> Integer.valueOf(10).equals(user.get("credits")));
        AppProcess.until(income::isFinishing);
    }

    @Test
    public void theInvitePosterIsSavedWithTheCodeThenGroupSendingOpens() throws Exception {
        AppProcess.start();
        Map<String, Object> user = GoldTestUser.signIn(0);
        HashMap<String, Object> page = new HashMap<>();
        page.put("targetUrl", Backend.url() + "/files/invite/poster-" + user.get("uid") + ".png");
        page.put("extData", Reply.map("inviteCode", user.get("uid")));
        BaseActivity.startWithParams(page, RuntimeEnvironment.getApplication(), MassInviteFriendsActivity.class);
        MassInviteFriendsActivity poster = AppProcess.next(MassInviteFriendsActivity.class);
        assertEquals(user.get("uid"), poster.textInviteCode.getText().toString());
        assertFalse(poster.nextStep.isEnabled());

        GoldTestUser.laidOut(poster);
        poster.saveImage.performClick();
        AppProcess.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已下载", poster.saveImage.getText().toString());
        poster.nextStep.performClick();
        AppProcess.next(WebViewActivity.class);
    }

    @Test
    public void myAssetsShareRowOpensTheInvitePage() throws Exception {
        AppProcess.start();
        GoldTestUser.signIn(0);
        MyAssetsActivity assets = AppProcess.open(MyAssetsActivity.class, null);
        AppProcess.until(() -> "邀请好友赚现金".contentEquals(assets.shareText.getText()));
        assets.toShare.performClick();
        WebView page = AppProcess.next(InviteFriendsActivity.class).findViewById(R.id.fragm_webview);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(Backend.url() + "/h5/invite/index.php"));
    }

    @Test
    public void anInviteAlertLinkOpensTheInvitePageWithoutItsTitleBar() throws Exception {
        AppProcess.start();
        GoldTestUser.signIn(0);
        MyAssetsActivity assets = AppProcess.open(MyAssetsActivity.class, null);
        MainPageController.openPageFromJson(assets, "{\"pcode\":\"InviteAlert\"}");
        InvitePopActiviy pop = AppProcess.next(InvitePopActiviy.class);
        WebView page = pop.findViewById(R.id.fragm_webview);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(Backend.url() + "/h5/invite/index.php"));
        assertEquals(View.GONE, pop.findViewById(R.id.toolbar_lay).getVisibility());
    }
}
