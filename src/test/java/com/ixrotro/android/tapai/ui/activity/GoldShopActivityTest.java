package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.Reply;
import backend.Store;

/** The gold shop's ticker: the exchanges the server broadcasts, each opening the exchanger's home page. */
@RunWith(RobolectricTestRunner.class)
public class GoldShopActivityTest {
    private Map<String, Object> broadcast;

    @After
    public void tearDown() {
        AppProcess.end();
        Store.table("shopBroadcasts").remove(broadcast.get("id"));
    }

    @Test
    public void theTickerShowsWhoJustExchangedWhat() throws Exception {
        AppProcess.start();
        Map<String, Object> user = GoldTestUser.signIn(0);
        broadcast = Store.insert("shopBroadcasts", "id", Reply.map("uid", user.get("uid"), "user_name", "金豆用户",
                "user_icon", "", "award_name", "口红"));
        GoldShopActivity shop = AppProcess.open(GoldShopActivity.class, null);
        AppProcess.until(() -> shop.mViewFlipper.getChildCount() == 1);
        View row = shop.mViewFlipper.getChildAt(0);
        assertEquals("金豆用户", ((TextView) row.findViewById(R.id.topTipName)).getText().toString());
        assertEquals("刚刚兑换了 口红", ((TextView) row.findViewById(R.id.topTipInfo)).getText().toString());

        row.performClick();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
