package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import backend.Reply;
import backend.Store;

/** The gold shop: its page sells the server's goods for coins, and its ticker shows each exchange, opening the exchanger's home page. */
@RunWith(RobolectricTestRunner.class)
public class GoldShopActivityTest {
    private Map<String, Object> good;

    @After
    public void tearDown() {
        AppProcess.end();
        Store.table("shopGoods").remove(good.get("goods_id"));
        Store.table("shopBroadcasts").clear();
    }

    /** What the web view's browser gets from that address, sent with the headers the app gave it. */
    private static String browse(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        headers.forEach(connection::setRequestProperty);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void anExchangeOnTheShopPageTakesTheCoinsAndGoesOnTheTicker() throws Exception {
        AppProcess.start();
        Map<String, Object> user = GoldTestUser.signIn(100);
        good = Store.insert("shopGoods", "goods_id", Reply.map("name", "口红", "credits", 60));
        GoldShopActivity shop = AppProcess.open(GoldShopActivity.class, null);
        String page = browse(shadowOf(shop.iWebView).getLastLoadedUrl(), shadowOf(shop.iWebView).getLastAdditionalHttpHeaders());
        Matcher exchange = Pattern.compile("口红 60金币 <a href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, exchange.find());
        browse(Backend.url() + exchange.group(1), Map.of());   // the user taps the link
        assertEquals(40, user.get("credits"));

        GoldShopActivity again = AppProcess.open(GoldShopActivity.class, null);
        AppProcess.until(() -> again.mViewFlipper.getChildCount() == 1);
        View row = again.mViewFlipper.getChildAt(0);
        assertEquals("金豆用户", ((TextView) row.findViewById(R.id.topTipName)).getText().toString());
        assertEquals("刚刚兑换了 口红", ((TextView) row.findViewById(R.id.topTipInfo)).getText().toString());

        row.performClick();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
