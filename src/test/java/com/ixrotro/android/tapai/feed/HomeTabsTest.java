package com.ixrotro.android.tapai.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.ui.activity.AllCirclesActivity;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.adapter.MainCircleTabItemFragmAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Reply;
import backend.Store;

/** The home screen's tabs: discover pulled down during a next page, the follow feed, a square's circles and posts, and all circles from there. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private Map<String, Object> me;
    private Map<String, Object> poster;
    private final String square = Store.nextId();

    @Before
    public void setUp() {
        Feed.reset();
        me = Feed.signIn("我");
        poster = Feed.user("拍客");
    }

    @After
    public void tearDown() {
        AppProcess.end();
        Store.table("squares").remove(square);
    }

    /** The list of the home tab with that title, once the home screen shows it. */
    private static RecyclerView tab(String title, int listId) throws Exception {
        MainActivity main = AppProcess.open(MainActivity.class, null);
        ViewPager pager = main.findViewById(R.id.viewPager);
        AppProcess.until(() -> pager.getAdapter() != null);
        int position = 0;
        while (!title.contentEquals(pager.getAdapter().getPageTitle(position))) position++;
        pager.setCurrentItem(position);
        AppProcess.settle();
        return ((FragmentStatePagerItemAdapter) pager.getAdapter()).getPage(position).getView().findViewById(listId);
    }

    @Test
    public void theFollowTabListsPostsOfFollowedUsers() throws Exception {
        Store.insert("follows", "follow_id", Reply.map("uid", me.get("uid"), "follow_uid", poster.get("uid"), "is_new", true));
        Feed.post(poster, "text", "关注的人发的帖子");
        assertTrue(Feed.listShows(tab("关注", R.id.recylerView), "关注的人发的帖子"));
    }

    @Test
    public void theFollowTabOfAUserWhoFollowsNobodyOffersUsersToFollow() throws Exception {
        squareWithACircle();
        assertTrue(Feed.listShows(tab("关注", R.id.recylerView), "查看更多推荐"));
    }

    /** A square of the server with a circle and a post in it. */
    private void squareWithACircle() {
        Store.table("squares").put(square, Reply.map("square_id", square, "square_name", "萌宠"));
        String circle = Store.nextId();
        Store.table("circles").put(circle, Reply.map("cir_id", circle, "cir_name", "仓鼠圈", "cir_desc", "", "square_id", square,
                "cover_img", ""));
        Feed.post(poster, "text", "仓鼠吃瓜子", "square_id", square, "cir_id", circle);
    }

    @Test
    public void aSquareTabListsItsCirclesAndPosts() throws Exception {
        squareWithACircle();
        RecyclerView list = tab("萌宠", R.id.recyclerView);
        assertTrue(Feed.listShows(list, "仓鼠圈"));
        assertTrue(Feed.listShows(list, "仓鼠吃瓜子"));
    }

    @Test
    public void aSquareTabPulledDownShowsItsNewPosts() throws Exception {
        squareWithACircle();
        RecyclerView list = tab("萌宠", R.id.recyclerView);
        assertTrue(Feed.listShows(list, "仓鼠吃瓜子"));
        Feed.post(poster, "text", "仓鼠睡着了", "square_id", square);
        AppProcess.pull((View) list.getParent(), 800);
        AppProcess.until(() -> Feed.listShows(list, "仓鼠睡着了"));
    }

    @Test
    public void aSquareTabPulledUpAtItsEndAddsTheNextPageAsNewRows() throws Exception {
        squareWithACircle();
        for (int i = 0; i < 20; i++) {
            Feed.post(poster, "text", "仓鼠日记" + i, "square_id", square);
        }
        RecyclerView list = tab("萌宠", R.id.recyclerView);
        assertTrue(Feed.listShows(list, "仓鼠日记19"));
        int shown = list.getAdapter().getItemCount();
        List<Integer> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
                inserted.add(itemCount);
            }
        });
        AppProcess.pull((View) list.getParent(), -800);
        AppProcess.until(() -> list.getAdapter().getItemCount() > shown);
        // the list is told of the new rows as inserted after the ones it shows
        assertEquals(Arrays.asList(shown, list.getAdapter().getItemCount() - shown), inserted);
        // an empty page adds nothing, and a page of grid posts can start an emptied list
        MainCircleTabItemFragmAdapter adapter = (MainCircleTabItemFragmAdapter) list.getAdapter();
        adapter.appendVideos(new ArrayList<>());
        adapter.replaceVideos(null);
        MainVedioListItem grid = new MainVedioListItem();
        grid.setShow_mode(5);
        adapter.appendVideos(Arrays.asList(grid));
        assertEquals(adapter.getCircleCount() + 2, adapter.getItemCount());
    }

    @Test
    public void theDiscoverTabPulledDownWhileItsNextPageLoadsStopsItsSpinner() throws Exception {
        for (int i = 0; i < 20; i++) Feed.post(poster, "text", "发现页的帖子" + i);
        RecyclerView list = tab("发现", R.id.recylerView);
        assertTrue(Feed.listShows(list, "发现页的帖子19"));
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        List<RefreshState> states = AppProcess.states(refresh);
        synchronized (Store.table("posts")) {   // the server holds its pages: the next one still loads when the list is pulled down
            AppProcess.pull(refresh, -800);
            AppProcess.pull(refresh, 800);
            AppProcess.settle();
        }
        AppProcess.until(() -> states.contains(RefreshState.RefreshFinish));
    }

    @Test
    public void allCirclesOpenAtTheSquareOfTheTab() throws Exception {
        squareWithACircle();
        RecyclerView list = tab("萌宠", R.id.recyclerView);
        assertTrue(Feed.listShows(list, "仓鼠圈"));
        int row = 0;
        while (Feed.row(list, row).findViewById(R.id.moreTV) == null) row++;
        AppProcess.tap(Feed.row(list, row).findViewById(R.id.moreTV));
        AllCirclesActivity page = AppProcess.next(AllCirclesActivity.class);
        ViewPager pager = page.findViewById(R.id.viewPager);
        AppProcess.until(() -> pager.getAdapter() != null);
        assertEquals("萌宠", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        AppProcess.settle();
        Fragment circles = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem());
        assertTrue(Feed.listShows(circles.getView().findViewById(R.id.recylerView), "仓鼠圈"));
    }
}
