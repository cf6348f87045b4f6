package com.ixrotro.android.tapai.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.data.http.model.response.VoteGroup;
import com.ixrotro.android.tapai.presenter.vote.VoteUserListContract;
import com.ixrotro.android.tapai.presenter.vote.VoteUserListPresenter;
import com.ixrotro.android.tapai.ui.activity.CircleDetailActivity;
import com.ixrotro.android.tapai.ui.activity.UserHomeActivity;
import com.ixrotro.android.tapai.ui.activity.VotePostDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Reply;
import backend.Store;

/** A vote post: voting for a side, then seeing both sides' counts and who voted. */
@RunWith(RobolectricTestRunner.class)
public class VotePostTest {
    private Map<String, Object> me;
    private Map<String, Object> vote;

    @Before
    public void setUp() {
        Feed.reset();
        me = Feed.signIn("我");
        Map<String, Object> poster = Feed.user("发起人");
        Map<String, Object> other = Feed.user("路人");
        vote = Feed.post(poster, "vote", "甜粽子还是咸粽子", "options",
                List.of(Reply.map("option_text", "甜"), Reply.map("option_text", "咸")));
        Store.table("votes").put(other.get("uid") + "/" + vote.get("vod_id"),
                Reply.map("uid", other.get("uid"), "vod_id", vote.get("vod_id"), "option", 0, "time", 1L));
    }

    private static View voteRow(RecyclerView list) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Feed.row(list, i);
            if (row.findViewById(R.id.layout_right_click) != null) return row;
        }
        return null;
    }

    @Test
    public void votingForTheRightSideShowsTheCountsAndWhoVoted() throws Exception {
        VotePostDetailActivity.start(Feed.screen(), (String) vote.get("vod_id"));
        VotePostDetailActivity page = AppProcess.next(VotePostDetailActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        AppProcess.until(() -> voteRow(list) != null && "咸".contentEquals(((TextView) voteRow(list).findViewById(R.id.tv_center_rt)).getText()));
        View voteRow = voteRow(list);
        assertEquals(View.INVISIBLE, voteRow.findViewById(R.id.layout_vote_percent).getVisibility());
        View rightSide = voteRow.findViewById(R.id.layout_right_click);   // the side's picture and words are its place to tap
        assertTrue(rightSide.getWidth() > 0 && rightSide.getHeight() > 0 && rightSide.findViewById(R.id.tv_center_rt) != null);
        AppProcess.tap(rightSide);
        String mine = me.get("uid") + "/" + vote.get("vod_id");
        AppProcess.until(() -> Store.table("votes").containsKey(mine));
        assertEquals(1, Store.table("votes").get(mine).get("option"));

        View row = voteRow;
        AppProcess.until(() -> "1".contentEquals(((TextView) row.findViewById(R.id.blueUserCountTV)).getText()));
        assertEquals("1", ((TextView) row.findViewById(R.id.redUserCountTV)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.voteUserListLay).getVisibility());
        GridView right = row.findViewById(R.id.rightVoteUserListView);
        AppProcess.until(() -> right.getAdapter() != null && right.getAdapter().getCount() == 1);
    }

    @Test
    public void votingForTheLeftSideFromTheFeed() throws Exception {
        UserHomeActivity.openByUserId(RuntimeEnvironment.getApplication(), (String) vote.get("uid"));
        RecyclerView list = AppProcess.next(UserHomeActivity.class).findViewById(R.id.recylerView);
        AppProcess.until(() -> voteRow(list) != null);
        View leftSide = voteRow(list).findViewById(R.id.layout_left_click);
        assertTrue(leftSide.getWidth() > 0 && leftSide.getHeight() > 0 && leftSide.findViewById(R.id.tv_center_lft) != null);
        AppProcess.tap(leftSide);
        String mine = me.get("uid") + "/" + vote.get("vod_id");
        AppProcess.until(() -> Store.table("votes").containsKey(mine));
        assertEquals(0, Store.table("votes").get(mine).get("option"));
    }

    /**
     * A vote whose answer comes after its row has scrolled away and been reused for another post marks the post voted on, not that one;
     * a voted post scrolled away and back shows its raised count.
     */
    @Test
    public void votingThenScrollingOnBeforeTheAnswer() throws Exception {
        RuntimeEnvironment.setQualifiers("w360dp-h780dp");   // a phone's height, with room for more than one row of posts
        Map<String, Object> circle = Reply.map("cir_id", "77", "cir_name", "粽子圈", "square_id", "1", "cover_img", "");
        Store.table("circles").put("77", circle);
        for (int i = 0; i < 20; i++) {
            Feed.post(Feed.user("发起人" + i), "vote", "第" + i + "个问题", "cir_id", "77", "options",
                    List.of(Reply.map("option_text", "是"), Reply.map("option_text", "否")));
        }
        CircleDetailActivity.start(Feed.screen(), new Gson().fromJson(new Gson().toJson(circle), CircleInfo.class));
        RecyclerView list = AppProcess.next(CircleDetailActivity.class).findViewById(R.id.viewPager).findViewById(R.id.recylerView);
        AppProcess.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 20);
        AppProcess.settle();
        View row = null;
        for (int i = 0; row == null; i++) {
            row = list.getChildAt(i).findViewById(R.id.layout_left_click) != null ? list.getChildAt(i) : null;
        }
        String voted = ((TextView) row.findViewById(R.id.tv_desc)).getText().toString();
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row);
        int at = holder.getAdapterPosition();
        AppProcess.tap(row.findViewById(R.id.layout_left_click));
        for (int i = 0; i < 200; i++) {   // before the answer is handled
            list.scrollBy(0, 50);
        }
        String mine = me.get("uid") + "/" + Store.table("posts").values().stream().filter(p -> voted.equals(p.get("content"))).findFirst().get().get("vod_id");
        AppProcess.until(() -> Store.table("votes").containsKey(mine));
        AppProcess.settle();
        assertFalse(voted.contentEquals(((TextView) holder.itemView.findViewById(R.id.tv_desc)).getText()));
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.layout_vote_percent).getVisibility());   // the post the row shows now
        list.scrollToPosition(0);   // and back up to the post voted on
        View back = Feed.row(list, at);
        assertEquals(voted, ((TextView) back.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(View.VISIBLE, back.findViewById(R.id.layout_vote_percent).getVisibility());
        assertEquals("1", ((TextView) back.findViewById(R.id.tv_vote_num)).getText().toString());

        // a vote answered while its row is shown keeps its count when the row comes back
        AppProcess.settle();
        list.scrollBy(0, back.getHeight());   // the next row up
        View next = null;
        for (int i = 0; next == null; i++) {
            View child = list.getChildAt(i);
            next = child.findViewById(R.id.layout_left_click) != null && list.getChildAdapterPosition(child) != at ? child : null;
        }
        int nextAt = list.getChildAdapterPosition(next);
        String nextText = ((TextView) next.findViewById(R.id.tv_desc)).getText().toString();
        String nextVote = me.get("uid") + "/" + Store.table("posts").values().stream().filter(p -> nextText.equals(p.get("content"))).findFirst().get().get("vod_id");
        AppProcess.tap(next.findViewById(R.id.layout_left_click));
        AppProcess.until(() -> Store.table("votes").containsKey(nextVote));
        AppProcess.settle();
        assertEquals("1", ((TextView) next.findViewById(R.id.tv_vote_num)).getText().toString());
        for (int i = 0; i < 200; i++) {
            list.scrollBy(0, 50);
        }
        list.scrollToPosition(0);
        assertEquals("1", ((TextView) Feed.row(list, nextAt).findViewById(R.id.tv_vote_num)).getText().toString());
    }

    @Test
    public void moreVotersFailingToLoadAreAskedForAgain() throws Exception {
        String id = (String) vote.get("vod_id");
        for (int i = 0; i < 20; i++) {   // 21 on the left: the second page holds one
            Object uid = Feed.user("路人" + i).get("uid");
            Store.table("votes").put(uid + "/" + id, Reply.map("uid", uid, "vod_id", id, "option", 0, "time", 2L + i));
        }
        List<VoteGroup> more = new ArrayList<>();
        VoteUserListPresenter presenter = new VoteUserListPresenter();
        presenter.attachView(new VoteUserListContract.View() {
            public void showVoteGroup(VoteGroup group) { }
            public void showMoreVoteGroup(VoteGroup group) { more.add(group); }
            public void showLoadError() { more.add(null); }
            public void showLoading() { }
            public void hideLoading() { }
        });
        Map<String, Object> post = Store.table("posts").remove(id);   // the request fails
        presenter.loadMoreVoteUsers(id);
        AppProcess.until(() -> more.size() == 1);
        Store.table("posts").put(id, post);
        presenter.loadMoreVoteUsers(id);
        AppProcess.until(() -> more.size() == 2);
        assertEquals(1, more.get(1).leftUsers.size());
    }
}
