package com.ixrotro.android.tapai.ui.activity;

import com.ixrotro.android.tapai.AppProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.ui.adapter.FaceStylePreviewPagerAdapter;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceJinDouNewDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceStyleBuyFailedDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceStyleBuySuccessDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceStyleDetailDialog;
import com.ixrotro.android.tapai.wxapi.WXEntryActivity;
import com.ixrotro.android.tapai.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.Reply;
import backend.Store;

/**
 * My photo previewed in a style set: the face service swaps it into each of the set's pictures; a paid set stays locked
 * until it is bought (WeChat pay, which answers unpaid here) or friends assist; with no gold beans a share earns them,
 * until the day's rewarded shares are done.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceStylePicsActivityTest extends FaceTestBase {

    private FaceStylePicsActivity preview(String styleId, int payed) throws Exception {
        Store.table("faceStyles").put(styleId, Reply.map("style_id", styleId, "project_name", "写真" + styleId, "payed", payed,
                "models", Arrays.asList(styleId + "a", styleId + "b", styleId + "c")));
        FaceStyle style = new FaceStyle();
        style.style_id = styleId;
        style.project_name = "写真" + styleId;
        String photo = photo("me" + styleId, 50).getPath();
        FaceStylePicsActivity.start(Robolectric.setupActivity(Activity.class), style, photo, photo, true);
        return AppProcess.next(FaceStylePicsActivity.class);
    }

    @After
    public void removeData() {
        for (String id : Arrays.asList("31", "32", "51", "52", "53", "54", "55")) Store.table("faceStyles").remove(id);
        Store.table("orders").values().removeIf(order -> "52".equals(order.get("style_id")));
        Store.table("assists").values().removeIf(assist -> "53".equals(assist.get("style_id")));
    }

    /** A paid style set of the style list (a price of 9.9 yuan; groupBuy "1" when friends can assist). */
    private static void paidSet(String styleId, String groupBuy) {
        Store.table("faceStyles").put(styleId, Reply.map("style_id", styleId, "project_name", "套系" + styleId, "payed", 1,
                "pay_price", 990, "group_buy", groupBuy, "models", Arrays.asList(styleId + "a"),
                "pay_describe", "{\"title\":\"套系" + styleId + "\",\"describe\":\"六张写真\",\"images\":[]}"));
    }

    /** The page's style list opened from its style button, and that style's row tapped. */
    private static void tapStyle(FaceStylePicsActivity page, String styleId) {
        waitFor(() -> page.styleList.stream().anyMatch(style -> styleId.equals(style.style_id)));
        AppProcess.tap(page.findViewById(R.id.select_style));
        int row = 0;
        while (!styleId.equals(page.styleList.get(row).style_id)) row++;
        RecyclerView styles = ShadowDialog.getLatestDialog().findViewById(R.id.list_styles);
        styles.scrollToPosition(row);
        rows(styles, page.styleList.size()).findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private static <D extends Dialog> D shown(Class<D> type) {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    @Test
    public void buyingASetMakesAWeChatOrderThatStaysUnpaid() throws Exception {
        Map<String, Object> faceUser = signInFace();
        paidSet("52", "0");
        FaceStylePicsActivity page = preview("51", 0);
        tapStyle(page, "52");
        FaceStyleDetailDialog detail = shown(FaceStyleDetailDialog.class);
        waitFor(() -> "9.9".equals(((TextView) detail.findViewById(R.id.priceTV)).getText().toString()));

        AppProcess.tap(detail.findViewById(R.id.buyTV));
        waitFor(() -> Store.table("orders").values().stream().anyMatch(order -> "52".equals(order.get("style_id"))
                && faceUser.get("uid").equals(order.get("uid")) && Boolean.FALSE.equals(order.get("paid"))));
        // WeChat answers through WXPayEntryActivity: not paid
        PayResp unpaid = new PayResp();
        unpaid.errCode = BaseResp.ErrCode.ERR_COMM;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(unpaid);
        shown(FaceStyleBuyFailedDialog.class);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(String.valueOf(faceUser.get("purchased")).contains("52"));
    }

    @Test
    public void friendsAreAskedToAssistAndTheSetThenShowsItsCountdown() throws Exception {
        signInFace();
        paidSet("53", "1");
        FaceStylePicsActivity page = preview("51", 0);
        tapStyle(page, "53");
        FaceStyleDetailDialog detail = shown(FaceStyleDetailDialog.class);
        waitFor(() -> detail.findViewById(R.id.freePaiLay).isShown()); // no assist yet

        AppProcess.tap(detail.findViewById(R.id.goBuyHelpTV));
        AssistPullNewUseActivity assistPage = AppProcess.next(AssistPullNewUseActivity.class);
        Map<String, Object> assist = Store.table("assists").values().stream()
                .filter(a -> "53".equals(a.get("style_id")) && user.get("uid").equals(a.get("uid"))).findFirst().get();
        assertEquals(assist.get("assist_id"), ((HashMap<?, ?>) assistPage.getIntent().getSerializableExtra("enterpage_params")).get("assistID"));

        tapStyle(page, "53");
        FaceStyleDetailDialog again = shown(FaceStyleDetailDialog.class);
        waitFor(() -> again.findViewById(R.id.goInviteTV).isShown());
        waitFor(() -> ((TextView) again.findViewById(R.id.timeDownTV)).getText().toString().startsWith("剩余 23:59:"));
    }

    @Test
    public void aPaymentWeChatReportsMadeOnTheAssistPageShowsTheSuccessDialog() throws Exception {
        signInFace();
        HashMap<String, Object> params = new HashMap<>();
        params.put("webUrl", backend.Backend.url() + "/assist/index.html");
        AssistPullNewUseActivity.start(params, Robolectric.setupActivity(Activity.class));
        AppProcess.next(AssistPullNewUseActivity.class);
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(paid);
        shown(FaceStyleBuySuccessDialog.class);
    }

    /** The share task's row of the gold tasks a user with no gold beans is offered on changing to a bought set. */
    private View shareTask(Map<String, Object> faceUser) throws Exception {
        paidSet("55", "0");
        faceUser.put("purchased", new ArrayList<>(Arrays.asList("55")));
        FaceStylePicsActivity page = preview("54", 0);
        waitFor(() -> page.viewPager.getAdapter().getCount() == 3);
        tapStyle(page, "55");
        View share = rows(shown(FaceJinDouNewDialog.class).findViewById(R.id.jinDouNew_RV), 2).getChildAt(0);
        assertEquals("分享得金豆", ((TextView) share.findViewById(R.id.itemFaceGold_tvTitle)).getText().toString());
        return share;
    }

    @Test
    public void withNoGoldBeansChangingTheSetOffersTheShareTaskThatEarnsThem() throws Exception {
        Map<String, Object> faceUser = signInFace();
        View share = shareTask(faceUser);
        FaceJinDouNewDialog tasks = shown(FaceJinDouNewDialog.class);

        share.findViewById(R.id.itemFaceGold_tvBtn).performClick();
        AppProcess.settle();
        // WeChat answers through WXEntryActivity: shared
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(new SendMessageToWX.Resp());
        waitFor(() -> Integer.valueOf(20).equals(faceUser.get("gold")));
        waitFor(() -> "分享成功+20金豆".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tasks.isShowing());
    }

    @Test
    public void theShareTaskIsClosedOnceTheDaysRewardedSharesAreDone() throws Exception {
        Map<String, Object> faceUser = signInFace();
        faceUser.put("shares", Reply.map("date", LocalDate.now().toString(), "count", 3));   // today's three rewarded shares
        assertFalse(shareTask(faceUser).findViewById(R.id.itemFaceGold_tvBtn).hasOnClickListeners());
    }

    @Test
    public void myPhotoIsSwappedIntoEachPictureOfTheSet() throws Exception {
        signInFace();
        FaceStylePicsActivity page = preview("31", 0);
        waitFor(() -> page.viewPager.getAdapter().getCount() == 3);
        assertEquals("1/3", page.curPistionTV.getText().toString());
        assertEquals("写真31", ((TextView) page.findViewById(R.id.toolbar_center_title)).getText().toString());
        FaceStylePreviewPagerAdapter pictures = (FaceStylePreviewPagerAdapter) page.viewPager.getAdapter();
        for (int i = 0; i < 3; i++) {
            assertEquals("31" + "abc".charAt(i), pictures.getFace(i).model_id);
            assertEquals("31", Store.table("faces").get(pictures.getFace(i).img_url).get("style_id"));
        }
    }

    @Test
    public void aPaidSetNotBoughtShowsTheErrorState() throws Exception {
        signInFace();
        FaceStylePicsActivity page = preview("32", 1);
        waitFor(() -> page.noDataStateView.isShown()
                && "数据加载异常，请刷新重试".equals(((TextView) page.noDataStateView.findViewById(R.id.tv_error_tip)).getText().toString()));
        assertEquals(0, page.viewPager.getAdapter().getCount());
    }

    @Test
    public void retryAfterBuyingTheSetSwapsMyPhotoIn() throws Exception {
        Map<String, Object> faceUser = signInFace();
        FaceStylePicsActivity page = preview("32", 1);
        waitFor(() -> page.noDataStateView.isShown());
        faceUser.put("purchased", new ArrayList<>(Arrays.asList("32")));
        AppProcess.tap(page.noDataStateView.findViewById(R.id.tv_refresh));
        waitFor(() -> page.viewPager.getAdapter().getCount() == 3);
    }
}
