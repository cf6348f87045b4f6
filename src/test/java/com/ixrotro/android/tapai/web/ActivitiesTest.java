package com.ixrotro.android.tapai.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.activity.ActivitiesActivity;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import backend.Reply;
import backend.Store;

/** The activity channel (page code ChannelPG): the server's banners and circle activities; a banner opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Before
    public void setUp() {
        Web.signedIn();
    }

    @After
    public void tearDown() {
        AppProcess.end();
    }

    @Test
    public void theChannelListsTheActivitiesAndABannerOpensItsPage() throws Exception {
        Store.table("activeBanners").clear();
        Store.table("actives").clear();
        Store.insert("activeBanners", "id", Reply.map("image", "",
                "link", "{\"pcode\":\"WebPG\",\"pageParams\":{\"webUrl\":\"summer.html\"}}"));
        Store.insert("actives", "id", Reply.map("circle_name", "旅行", "active_desc", "晒出你的夏天", "participants", 12345,
                "status", 3, "start_time", "7.1", "end_time", "7.31", "circle_id", 8));
        MainActivity main = AppProcess.open(MainActivity.class, null);
        MainPageController.startPage(main, "ChannelPG", new HashMap<>());
        ActivitiesActivity channel = AppProcess.next(ActivitiesActivity.class);
        RecyclerView list = channel.findViewById(R.id.activitiesRecyclerView);
        AppProcess.until(() -> list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("旅行", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1.2w人参与", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_state).getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        WebView web = AppProcess.next(WebViewActivity.class).findViewById(R.id.fragm_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/h5/summer.html?os=android"));
    }
}
