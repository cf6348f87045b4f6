package com.ixrotro.android.tapai.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.ui.activity.UserHomeActivity;
import com.ixrotro.android.tapai.ui.activity.VideoDetailActivity;
import com.ixrotro.android.tapai.ui.adapter.feed.FeedAdapter;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.Reply;
import backend.Store;

/** A user's home page: their counts and posts, following them, copying their id, reporting them. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeTest {
    private Map<String, Object> me;
    private Map<String, Object> her;

    @Before
    public void setUp() {
        Social.reset();
        me = Social.signIn("我");
        her = Social.user("她");
    }

    private static Map<String, Object> post(Map<String, Object> author, String anonymous) {
        return Store.insert("posts", "vod_id", Reply.map("type", "video", "uid", author.get("uid"), "content", "视频",
                "anonymous", anonymous, "create_time", System.currentTimeMillis() / 1000));
    }

    private UserHomeActivity open(Map<String, Object> user) throws Exception {
        UserHomeActivity.openByUserId(RuntimeEnvironment.getApplication(), (String) user.get("uid"));
        UserHomeActivity home = AppProcess.next(UserHomeActivity.class);
        AppProcess.until(() -> user.get("name").equals(text(home, R.id.userNameTV)));
        AppProcess.settle();
        return home;
    }

    private static String text(UserHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void followingAnotherUserFromHerHomeCountsAFan() throws Exception {
        UserHomeActivity home = open(her);
        assertEquals("0", text(home, R.id.fansTV));

        AppProcess.tap(home.findViewById(R.id.followTV));
        AppProcess.until(() -> Store.table("follows").values().stream().anyMatch(
                f -> me.get("uid").equals(f.get("uid")) && her.get("uid").equals(f.get("follow_uid"))));
        home.finish();
        home = open(her);
        assertEquals("1", text(home, R.id.fansTV));
    }

    @Test
    public void theIdCopiesAndAReportIsKeptOnce() throws Exception {
        UserHomeActivity home = open(her);
        AppProcess.tap(home.findViewById(R.id.moreBtn));
        AppProcess.settle();
        Dialog copy = ShadowDialog.getLatestDialog();
        assertEquals(her.get("uid"), ((TextView) copy.findViewById(R.id.userIdTV)).getText().toString());
        AppProcess.tap(copy.findViewById(R.id.copyTV));
        AppProcess.settle();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(her.get("uid"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AppProcess.tap(home.findViewById(R.id.moreBtn));
        AppProcess.settle();
        AppProcess.tap(copy.findViewById(R.id.informLay));
        AppProcess.settle();
        Dialog inform = ShadowDialog.getLatestDialog();
        AppProcess.tap(inform.findViewById(R.id.informType1TV));
        AppProcess.until(() -> Store.table("reports").values().stream()
                .anyMatch(r -> me.get("uid").equals(r.get("uid")) && her.get("uid").equals(r.get("mixed_id"))));

        AppProcess.tap(home.findViewById(R.id.moreBtn));
        TextView state = copy.findViewById(R.id.informTv);
        AppProcess.until(() -> "已被举报，举报处理中...".equals(state.getText().toString()));
        assertTrue(!copy.findViewById(R.id.informLay).isEnabled());
    }

    /** The vod ids of the posts the list holds, in its order. */
    private static List<Object> posts(RecyclerView rows) {
        FeedAdapter list = (FeedAdapter) rows.getAdapter();
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < list.getItemCount(); i++) {
            MainVedioListItem item = (MainVedioListItem) list.getItem(i);
            if (item.getShow_mode() == 5) shown.add(item.getVod_id());
        }
        return shown;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // as the start command draws: text its real height
    public void myOwnHomeListsMyPostsBringsInANewOneOnAPullAndListsMyAnonymousPostsToo() throws Exception {
        Map<String, Object> mine = post(me, "0");
        Map<String, Object> hidden = post(me, "1");
        post(her, "0");
        me.put("user_icon", Backend.url() + "/files/icon/default.png");   // the avatar the server gives a new user
        UserHomeActivity home = open(me);
        assertEquals("1", text(home, R.id.myVedioRB));
        assertEquals("1", text(home, R.id.hideNameVedioRB));
        RecyclerView rows = home.findViewById(R.id.recylerView);
        assertEquals(Collections.singletonList(mine.get("vod_id")), posts(rows));
        assertTrue(rows.getChildAt(0).getGlobalVisibleRect(new Rect()));   // its row on the screen, below the header

        // a post added meanwhile: the finger drawn down from the list's first row brings it in
        Map<String, Object> added = post(me, "0");
        List<RefreshState> states = AppProcess.states(home.findViewById(R.id.userHome_refreshLayout));
        int[] at = new int[2];
        rows.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            home.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(t, t + 10 * i, actions[i], at[0] + 10, at[1] + 10 + 400 * Math.min(i, 2), 0));
        }
        AppProcess.until(() -> posts(rows).contains(added.get("vod_id")));
        assertTrue(states.contains(RefreshState.RefreshFinish));   // and its spinner stops
        assertEquals("2", text(home, R.id.myVedioRB));

        AppProcess.tap(home.findViewById(R.id.hideNameVedioRB));
        AppProcess.settle();
        assertEquals(Collections.singletonList(hidden.get("vod_id")), posts(rows));
    }

    @Test
    public void aTabChosenWhileMyPostsStillLoadListsItsOwnPosts() throws Exception {
        Map<String, Object> hidden = post(me, "1");
        UserHomeActivity home = open(me);
        RecyclerView rows = home.findViewById(R.id.recylerView);
        AppProcess.tap(home.findViewById(R.id.noDataTipTV));   // my posts asked for again
        home.findViewById(R.id.hideNameVedioRB).performClick();   // before their answer is in
        AppProcess.settle();
        assertEquals(Collections.singletonList(hidden.get("vod_id")), posts(rows));
    }

    @Test
    public void aPostIDeleteFromItsPageStaysOffMyListWhenITurnBackToIt() throws Exception {
        post(me, "0");
        post(me, "0");
        post(me, "1");
        UserHomeActivity home = open(me);
        RecyclerView rows = home.findViewById(R.id.recylerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920 * 4);
        Object deleted = posts(rows).get(0);
        Object kept = posts(rows).get(1);

        // my first post opened, and deleted from its page's menu
        AppProcess.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        VideoDetailActivity page = AppProcess.next(VideoDetailActivity.class);
        AppProcess.settle();
        AppProcess.tap(page.findViewById(R.id.moreBarIMG));
        AppProcess.tap(ShadowDialog.getLatestDialog().findViewById(R.id.deleteTV));
        AppProcess.until(() -> Collections.singletonList(kept).equals(posts(rows)));
        assertTrue(!Store.table("posts").containsKey(deleted));

        // my anonymous posts, then mine again
        AppProcess.tap(home.findViewById(R.id.hideNameVedioRB));
        AppProcess.settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // a second later, not a double tap
        AppProcess.tap(home.findViewById(R.id.myVedioRB));
        AppProcess.settle();
        assertEquals(Collections.singletonList(kept), posts(rows));
    }
}
