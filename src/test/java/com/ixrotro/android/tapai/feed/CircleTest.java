package com.ixrotro.android.tapai.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.ui.activity.CircleDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Map;

import backend.Reply;
import backend.Store;

/** A circle's page: its name, today's post count and users online, and its posts with their times. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {
    private Map<String, Object> circle;

    @Before
    public void setUp() {
        Feed.reset();
        Feed.signIn("我");
        Map<String, Object> poster = Feed.user("圈主");
        circle = Reply.map("cir_id", "77", "cir_name", "猫咪圈", "cir_desc", "晒猫", "square_id", "1", "is_hot", 1, "cover_img", "");
        Store.table("circles").put("77", circle);
        Feed.post(poster, "text", "我家的猫", "cir_id", "77");
    }

    @Test
    public void theCirclePageShowsItsPosts() throws Exception {
        CircleInfo info = new Gson().fromJson(new Gson().toJson(circle), CircleInfo.class);
        CircleDetailActivity.start(Feed.screen(), info);
        CircleDetailActivity page = AppProcess.next(CircleDetailActivity.class);
        AppProcess.until(() -> "猫咪圈".contentEquals(((TextView) page.findViewById(R.id.circleNameTV)).getText()));
        AppProcess.until(() -> "今日 1".contentEquals(((TextView) page.findViewById(R.id.videoCountTV)).getText()));
        assertEquals("在线 1", ((TextView) page.findViewById(R.id.onlineCountTV)).getText().toString());
        RecyclerView list = page.findViewById(R.id.viewPager).findViewById(R.id.recylerView);
        assertTrue(Feed.listShows(list, "我家的猫"));
        assertTrue(Feed.listShows(list, LocalDate.now().toString()));   // when it was posted
    }

    @Test
    public void aCircleWithoutADescriptionShowsNone() throws Exception {
        circle.remove("cir_desc");
        CircleDetailActivity.start(Feed.screen(), new Gson().fromJson(new Gson().toJson(circle), CircleInfo.class));
        CircleDetailActivity page = AppProcess.next(CircleDetailActivity.class);
        AppProcess.until(() -> "猫咪圈".contentEquals(((TextView) page.findViewById(R.id.circleNameTV)).getText()));
        assertEquals("", ((TextView) page.findViewById(R.id.readMoreTV)).getText().toString());
    }

    @Test
    public void aPullUpAtTheCirclesLastPostsBringsTheNextPage() throws Exception {
        Map<String, Object> poster = Feed.user("猫友");
        for (int i = 0; i < 20; i++) Feed.post(poster, "text", "新猫" + i, "cir_id", "77");
        CircleDetailActivity.start(Feed.screen(), new Gson().fromJson(new Gson().toJson(circle), CircleInfo.class));
        CircleDetailActivity page = AppProcess.next(CircleDetailActivity.class);
        RecyclerView list = page.findViewById(R.id.viewPager).findViewById(R.id.recylerView);
        AppProcess.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 20);
        int shown = list.getAdapter().getItemCount();
        AppProcess.pull((View) list.getParent(), -800);
        AppProcess.until(() -> list.getAdapter().getItemCount() > shown);   // added after the first page
        assertTrue(Feed.listShows(list, "我家的猫"));
    }
}
