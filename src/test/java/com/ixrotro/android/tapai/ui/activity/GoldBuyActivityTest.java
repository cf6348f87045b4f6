package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Store;

/** Gold beans: coins exchanged for beans on the server; a VIP order stays unpaid and the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class GoldBuyActivityTest {
    private Map<String, Object> user;
    private GoldBuyActivity activity;

    @Before
    public void setUp() throws Exception {
        user = GoldTestUser.signIn(150);
        RuntimeEnvironment.setQualifiers("w360dp-h780dp");   // a phone's height: the rows keep room below the balances when the screen lays itself out
        activity = Robolectric.setupActivity(GoldBuyActivity.class);
        AppProcess.until(() -> activity.goldBuyRV.getAdapter().getItemCount() == 2);
    }

    private RecyclerView.ViewHolder row(int position) {
        activity.goldBuyRV.measure(0, 0);
        activity.goldBuyRV.layout(0, 0, 1000, 4000);
        return activity.goldBuyRV.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void exchangingCoinsForBeansChangesBothBalances() throws Exception {
        assertEquals("150", activity.goldBuyTvBi.getText().toString());
        assertEquals("0", activity.goldBuyTvDou.getText().toString());

        AppProcess.tap(row(1).itemView.findViewById(R.id.itemGoldBuy_btnBuy));
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();   // one part of the dialog at a time: the purchase, then its success
        assertEquals("您将支付100金币兑换10金豆", ((TextView) confirm.findViewById(R.id.dialogBuyGold_tvContent)).getText().toString());
        assertFalse(confirm.findViewById(R.id.dialogBuyGoldSuccess_btnFinish).isShown());
        AppProcess.tap(confirm.findViewById(R.id.dialogBuyGold_tvBuy));

        AppProcess.until(() -> "50".contentEquals(activity.goldBuyTvBi.getText()));
        assertEquals("10", activity.goldBuyTvDou.getText().toString());
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.findViewById(R.id.dialogBuyGoldSuccess_btnFinish).isShown());
        assertFalse(success.findViewById(R.id.dialogBuyGold_tvCancel).isShown() || success.findViewById(R.id.dialogBuyGold_tvBuy).isShown());
        assertEquals(50, user.get("credits"));
        assertEquals(10, GoldTestUser.faceUser().get("gold"));
    }

    @Test
    public void aVipOrderStaysUnpaidAndTheFailureIsShown() throws Exception {
        AppProcess.tap(row(0).itemView.findViewById(R.id.itemGoldBuy_btnBuy));
        AppProcess.until(() -> Store.table("payOrders").size() == 1);
        Map<String, Object> order = Store.table("payOrders").values().iterator().next();
        assertEquals(user.get("uid"), order.get("uid"));
        assertEquals(false, order.get("paid"));

        // WeChat answers through WXPayEntryActivity: not paid
        PayResp unpaid = new PayResp();
        unpaid.errCode = BaseResp.ErrCode.ERR_COMM;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(unpaid);
        AppProcess.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.chatQuit_tvProceed).isShown());   // the failure's part, to try again
        assertFalse(GoldTestUser.faceUser().containsKey("expireTime"));
    }
}
