package com.ixrotro.android.tapai.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.activity.MyAttentionActivity;
import com.ixrotro.android.tapai.ui.activity.MyFansActivity;
import com.ixrotro.android.tapai.ui.activity.RecAttentionActivity;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.Reply;
import backend.Store;

/** My fans (new ones first), who I follow, and users recommended to follow; following from those lists. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {
    private Map<String, Object> me;
    private Map<String, Object> oldFan;
    private Map<String, Object> newFan;

    @Before
    public void setUp() {
        Social.reset();
        me = Social.signIn("我");
        oldFan = Social.user("老粉丝");
        newFan = Social.user("新粉丝");
        follow(oldFan, me, false);
        follow(newFan, me, true);
    }

    private static void follow(Map<String, Object> who, Map<String, Object> whom, boolean isNew) {
        Store.insert("follows", "follow_id", Reply.map("uid", who.get("uid"), "follow_uid", whom.get("uid"), "is_new", isNew));
    }

    private static boolean follows(Map<String, Object> who, Map<String, Object> whom) {
        return Store.table("follows").values().stream()
                .anyMatch(f -> who.get("uid").equals(f.get("uid")) && whom.get("uid").equals(f.get("follow_uid")));
    }

    private static View row(Activity screen, int listId, int position) throws Exception {
        return Social.row(screen.findViewById(listId), position);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.itemMyFans_tvName)).getText().toString();
    }

    @Test
    public void myFansShowTheNewOneFirstAndFollowingBackMakesUsMutual() throws Exception {
        MyFansActivity.start(RuntimeEnvironment.getApplication(), (String) me.get("uid"), "1");
        MyFansActivity fans = AppProcess.next(MyFansActivity.class);
        assertEquals("我的粉丝", ((TextView) fans.findViewById(R.id.toolbar_center_title)).getText().toString());
        View first = row(fans, R.id.myFans_rv, 0);
        assertEquals("新粉丝", name(first));
        assertEquals("最新", ((TextView) first.findViewById(R.id.itemMyFans_tvFlug)).getText().toString());
        assertEquals("老粉丝", name(row(fans, R.id.myFans_rv, 1)));
        assertFalse(Store.table("follows").values().stream()
                .anyMatch(f -> me.get("uid").equals(f.get("follow_uid")) && Boolean.TRUE.equals(f.get("is_new"))));

        first.findViewById(R.id.itemMyFans_btnAttention).performClick();
        AppProcess.until(() -> follows(me, newFan));
    }

    @Test
    public void unfollowingFromMyFollowList() throws Exception {
        follow(me, oldFan, false);
        MyAttentionActivity.start(RuntimeEnvironment.getApplication(), (String) me.get("uid"));
        MyAttentionActivity attention = AppProcess.next(MyAttentionActivity.class);
        assertEquals("我的关注", ((TextView) attention.findViewById(R.id.toolbar_center_title)).getText().toString());
        View first = row(attention, R.id.myAttention_rv, 0);
        assertEquals("老粉丝", name(first));
        // pulled up past its last user, the list ends there and asks for no more pages
        SmartRefreshLayout refresh = attention.findViewById(R.id.myAttention_refresh);
        assertTrue(refresh.autoLoadmore());
        AppProcess.until(() -> !refresh.isLoading());
        assertFalse(refresh.autoLoadmore());
        first.findViewById(R.id.itemMyFans_btnAttention).performClick();
        AppProcess.until(() -> !follows(me, oldFan));
    }

    @Test
    public void recommendedUsersAreThoseINotYetFollow() throws Exception {
        follow(me, oldFan, false);
        BaseActivity.start2(RuntimeEnvironment.getApplication(), RecAttentionActivity.class);
        RecAttentionActivity recommended = AppProcess.next(RecAttentionActivity.class);
        assertEquals("发现她拍好友", ((TextView) recommended.findViewById(R.id.toolbar_center_title)).getText().toString());
        View first = row(recommended, R.id.myAttention_rv, 0);
        assertEquals("新粉丝", name(first));
        RecyclerView list = recommended.findViewById(R.id.myAttention_rv);
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            assertFalse("老粉丝".equals(name(row(recommended, R.id.myAttention_rv, i))));
        }
        first.findViewById(R.id.itemMyFans_btnAttention).performClick();
        AppProcess.until(() -> follows(me, newFan));
        assertTrue(follows(newFan, me));

        // pulled down, the list's header spinner stops; pulled up page after page to its end, the footer's each time
        for (int i = 0; i < 11; i++) Social.user("推荐" + i);   // more than the 10 of a page
        SmartRefreshLayout refresh = recommended.findViewById(R.id.myAttention_refresh);
        List<RefreshState> states = AppProcess.states(refresh);
        refresh.autoRefresh();
        AppProcess.until(() -> !refresh.isRefreshing());
        assertTrue(states.contains(RefreshState.RefreshFinish));
        for (int pulls = 1; refresh.autoLoadmore(); pulls++) {
            AppProcess.until(() -> !refresh.isLoading());
            assertEquals(pulls, Collections.frequency(states, RefreshState.LoadFinish));
        }
    }
}
