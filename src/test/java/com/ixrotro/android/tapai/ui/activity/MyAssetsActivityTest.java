package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.eventbus.GoldReshEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Map;

import backend.Reply;
import backend.Store;

/** My assets: the coin and cash balances, today's income and both histories, and the coin detail page. */
@RunWith(RobolectricTestRunner.class)
public class MyAssetsActivityTest {

    @After
    public void tearDown() {
        AppProcess.end();
    }

    private static void income(Map<String, Object> user, String kind, String desc, String credits, String cash) {
        Store.insert("assetLog", "id", Reply.map("uid", user.get("uid"), "kind", kind, "desc", desc, "mode", "1",
                "create_time", System.currentTimeMillis() / 1000, "credits", credits, "cash", cash, "date", LocalDate.now().toString()));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Pulls the refresh layout over the list (up: dy < 0) and waits for the list to hold that many rows, ending with that one. */
    private static void pull(Activity screen, View refresh, RecyclerView list, int dy, int rows, String last) throws Exception {
        AppProcess.pull(refresh, dy);
        AppProcess.until(() -> GoldTestUser.laidOut(screen) && list.getAdapter().getItemCount() == rows
                && last.equals(text(list.getChildAt(list.getChildCount() - 1), R.id.gold_mess)));
    }

    @Test
    public void myAssetsShowTheBalancesTodaysIncomeAndBothHistories() throws Exception {
        AppProcess.start();
        Map<String, Object> user = GoldTestUser.signIn(20);
        user.put("cash", "1.00");
        for (int day = 1; day <= 10; day++) {
            income(user, "GOLD", "签到" + day, "0", "0");
        }
        income(user, "GOLD", "晒收入", "20", "0");
        income(user, "CASH", "邀请奖励", "0", "1.00");

        MyAssetsActivity assets = AppProcess.open(MyAssetsActivity.class, null);
        AppProcess.until(() -> assets.pagerAdapter != null && GoldTestUser.laidOut(assets)
                && assets.pagerAdapter.getPage(1) != null && assets.pagerAdapter.getPage(1).getView().findViewById(R.id.gold_mess) != null
                && assets.pagerAdapter.getPage(0).getView().findViewById(R.id.gold_mess) != null);
        assertEquals("20", assets.goldNub.getText().toString());
        assertEquals("1.00", assets.assetsNub.getText().toString());
        View coins = assets.pagerAdapter.getPage(0).getView();
        assertEquals("今日金币", text(coins, R.id.assetsType));
        assertEquals("20金币", text(coins, R.id.assetsNub));
        assertEquals("+20金币", text(coins, R.id.gold_nub));
        View cash = assets.pagerAdapter.getPage(1).getView();
        assertEquals("今日现金", text(cash, R.id.assetsType));
        assertEquals("1.00元", text(cash, R.id.assetsNub));
        assertEquals("邀请奖励", text(cash, R.id.gold_mess));
        assertEquals("+1.00元", text(cash, R.id.gold_nub));
        // ten rows a page (under the day's sum): pulled up, the 11th row shows; pulled down, the first page again
        View refresh = coins.findViewById(R.id.refreshLayout);
        RecyclerView rows = coins.findViewById(R.id.recylerView);
        pull(assets, refresh, rows, -800, 12, "签到1");
        pull(assets, refresh, rows, 800, 11, "签到2");

        View invite = assets.findViewById(R.id.toShare);
        assertTrue(invite.getHeight() > 0);
        invite.performClick();
        assertEquals(InviteFriendsActivity.class.getName(), shadowOf(assets).getNextStartedActivity().getComponent().getClassName());

        MainPageController.startPage(assets, "GoldDetail", null);
        GoldDetailActivity detail = AppProcess.next(GoldDetailActivity.class);
        AppProcess.until(() -> GoldTestUser.laidOut(detail) && detail.goldRecyclerView.findViewById(R.id.gold_mess) != null
                && "20".contentEquals(detail.goldCountNub.getText()) && "20".contentEquals(detail.goldCountToday.getText()));
        assertEquals("晒收入", text(detail.goldRecyclerView, R.id.gold_mess));
        pull(detail, detail.refreshLayout, detail.goldRecyclerView, -800, 11, "签到1");
        pull(detail, detail.refreshLayout, detail.goldRecyclerView, 800, 10, "签到2");
    }

    @Test
    public void aRefreshShowsTodaysNewIncomeOnThePage() throws Exception {
        AppProcess.start();
        Map<String, Object> user = GoldTestUser.signIn(20);
        income(user, "GOLD", "晒收入", "20", "0");
        MyAssetsActivity assets = AppProcess.open(MyAssetsActivity.class, null);
        AppProcess.until(() -> assets.pagerAdapter != null && GoldTestUser.laidOut(assets) && assets.pagerAdapter.getPage(0) != null
                && assets.pagerAdapter.getPage(0).getView().findViewById(R.id.gold_mess) != null);
        assertEquals("20金币", text(assets.pagerAdapter.getPage(0).getView(), R.id.assetsNub));

        income(user, "GOLD", "签到", "5", "0");
        EventBus.getDefault().post(new GoldReshEvent(true)); // as a cash withdrawal posts it
        AppProcess.until(() -> GoldTestUser.laidOut(assets) && assets.pagerAdapter.getPage(0) != null
                && assets.pagerAdapter.getPage(0).getView() != null && assets.pagerAdapter.getPage(0).getView().findViewById(R.id.gold_mess) != null
                && "25金币".equals(text(assets.pagerAdapter.getPage(0).getView(), R.id.assetsNub)));
    }
}
