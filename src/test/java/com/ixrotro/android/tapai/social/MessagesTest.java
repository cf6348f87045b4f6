package com.ixrotro.android.tapai.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.GoldEggsInfo;
import com.ixrotro.android.tapai.modules.message.GoldEggsManager;
import com.ixrotro.android.tapai.modules.message.PollGetNewMsgUtil;
import com.ixrotro.android.tapai.ui.activity.GoldOperationActivity;
import com.ixrotro.android.tapai.ui.activity.MsgCenterActivity;
import com.ixrotro.android.tapai.ui.activity.VideoDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Reply;
import backend.Store;

/** Messages: the notice tab of the message center, others' likes and comments on my posts, and the poll that counts what is unread. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private Map<String, Object> me;
    private PollGetNewMsgUtil.NoticeMsgEvent counts;
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        Social.reset();
        me = Social.signIn("我");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        PollGetNewMsgUtil.getInstance().stop();
    }

    @Subscribe
    public void onCounts(PollGetNewMsgUtil.NoticeMsgEvent event) {
        counts = event;
    }

    @Subscribe
    public void onBroadcast(PollGetNewMsgUtil.GoldEggsFlagEvent event) {
        broadcasts.add(event.getBrocastInfo().getContent().getTitle());
    }

    private Map<String, Object> notice(String title) {
        return Store.insert("stationNotices", "notice_id", Reply.map("to_uid", me.get("uid"), "title", title, "body", "内容",
                "model", "1", "status", "1", "create_time", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    @Test
    public void theNoticeTabShowsMyNoticesAndReadsThem() throws Exception {
        Map<String, Object> notice = notice("系统通知");
        MsgCenterActivity.launch(RuntimeEnvironment.getApplication(), "2");
        MsgCenterActivity center = AppProcess.next(MsgCenterActivity.class);
        RecyclerView list = center.findViewById(R.id.noticeRV);
        AppProcess.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("2", notice.get("status"));
    }

    /** Her comment on my post, as the interaction the server keeps for me. */
    private Map<String, Object> commentOf(Map<String, Object> her, Object vodId, Object commentId) {
        return Store.insert("interactions", "notice_id", Reply.map("to_uid", me.get("uid"), "action", 2, "status", "0",
                "update_time", System.currentTimeMillis() / 1000, "extend", Reply.map(
                        "head_info", Reply.map("from_uid", her.get("uid"), "from_name", "她", "from_user_icon", "", "anonymous", "0"),
                        "video_info", Reply.map("vod_id", vodId, "uid", me.get("uid"), "cover_url", "", "video_desc", "我的帖子", "post_class", "2"),
                        "comment_info", Reply.map("status", "1", "type", "1", "comment_type", "1", "reply_comment", "好看", "reply_comment_id", commentId))));
    }

    /** The interaction tab's list, laid out at the screen's size (the start command's) with a row. */
    private RecyclerView interactions() throws Exception {
        MsgCenterActivity.launch(RuntimeEnvironment.getApplication(), "1");
        MsgCenterActivity center = AppProcess.next(MsgCenterActivity.class);
        RecyclerView list = center.findViewById(R.id.recycleview_notice);
        AppProcess.until(() -> list.getChildCount() > 0);
        return list;
    }

    private View firstInteraction() throws Exception {
        return interactions().getChildAt(0);
    }

    @Test
    public void theInteractionTabListsACommentShieldsItsAuthorAndDeletesIt() throws Exception {
        Map<String, Object> her = Social.user("她");
        Map<String, Object> comment = commentOf(her, "7", "8");
        View row = firstInteraction();
        assertEquals("她", ((TextView) row.findViewById(R.id.usersTV)).getText().toString());

        AppProcess.tap(row.findViewById(R.id.iv_shield));
        AppProcess.settle();
        Dialog pop = ShadowDialog.getLatestDialog();
        ((CheckBox) pop.findViewById(R.id.cb_user_check)).setChecked(true);
        AppProcess.tap(pop.findViewById(R.id.item_ok));
        AppProcess.until(() -> Store.table("shields").containsKey(me.get("uid") + ">" + her.get("uid")));

        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteItem).performClick();
        AppProcess.until(() -> !Store.table("interactions").containsKey(comment.get("notice_id")));
    }

    @Test
    public void aCommentIsAnsweredFromTheInteractionTab() throws Exception {
        Map<String, Object> her = Social.user("她");
        Map<String, Object> post = Store.insert("posts", "vod_id", Reply.map("type", "text", "uid", me.get("uid"),
                "content", "我的帖子", "create_time", System.currentTimeMillis() / 1000));
        Map<String, Object> hers = Store.insert("comments", "comment_id", Reply.map("vod_id", post.get("vod_id"),
                "from_uid", her.get("uid"), "comment", "好看", "type", "1", "create_time", System.currentTimeMillis() / 1000));
        commentOf(her, post.get("vod_id"), hers.get("comment_id"));
        View row = firstInteraction();
        View replyBar = ((Activity) row.getContext()).findViewById(R.id.voiceTubeWidget);
        assertFalse(replyBar.isShown());   // it and its panels show once a reply opens
        AppProcess.tap(row.findViewById(R.id.replyIMG));
        AppProcess.settle();
        assertTrue(replyBar.isShown());
        EditText input = replyBar.findViewById(R.id.commentET);
        input.setText("谢谢");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppProcess.until(() -> Store.table("comments").values().stream().anyMatch(c -> "谢谢".equals(c.get("comment"))
                && hers.get("comment_id").equals(c.get("parent_id")) && me.get("uid").equals(c.get("from_uid"))));
    }

    @Test
    public void herLikeAndCommentOnMyPostAreMyMessages() throws Exception {
        Map<String, Object> post = Store.insert("posts", "vod_id", Reply.map("type", "video", "uid", me.get("uid"), "content", "我的视频",
                "create_time", System.currentTimeMillis() / 1000, "video_play_url", "http://localhost/none.mp4", "cover_url", ""));
        Map<String, Object> her = Social.user("她");
        Social.signIn(her);   // she, on her phone
        VideoDetailActivity.launch(Robolectric.setupActivity(Activity.class), null, (String) post.get("vod_id"), null);
        VideoDetailActivity page = AppProcess.next(VideoDetailActivity.class);
        AppProcess.settle();
        page.findViewById(R.id.loveBarCB).performClick();
        AppProcess.until(() -> Store.table("likes").containsKey(her.get("uid") + "/" + post.get("vod_id")));
        page.findViewById(R.id.modeIMG).performClick();
        EditText input = page.findViewById(R.id.commentET);
        input.setText("真好看");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppProcess.until(() -> new ArrayList<>(Store.table("comments").values()).stream().anyMatch(c -> "真好看".equals(c.get("comment"))));

        Social.signIn(me);
        PollGetNewMsgUtil.getInstance().start();
        AppProcess.until(() -> counts != null);
        assertEquals(2, counts.getNoticeCount());
        RecyclerView list = interactions();
        View comment = list.getChildAt(0);
        assertEquals("她", ((TextView) comment.findViewById(R.id.usersTV)).getText().toString());
        assertEquals("评论了你：真好看", ((TextView) comment.findViewById(R.id.expand_text_view)).getText().toString().trim());
        View like = list.getChildAt(1);   // the next row, on the same screen
        assertEquals("她 喜欢了你的帖子：", ((TextView) like.findViewById(R.id.expand_text_view)).getText().toString().trim());
    }

    @Test
    public void thePollCountsUnreadMessagesAndNewFansAndTellsTheUserStatus() throws Exception {
        notice("一");
        Store.insert("interactions", "notice_id", Reply.map("to_uid", me.get("uid"), "action", 1));
        Store.insert("follows", "follow_id", Reply.map("uid", Social.user("粉丝").get("uid"), "follow_uid", me.get("uid"), "is_new", true));
        me.put("status", "2");
        me.put("status_msg", "发布受限");
        PollGetNewMsgUtil.getInstance().start();
        AppProcess.until(() -> counts != null);
        assertEquals(2, counts.getCount());
        assertEquals(1, counts.getNoticeCount());
        assertEquals(1, counts.getFollowCount());
        assertEquals(3, counts.getAllCount());
        assertEquals("发布受限", PollGetNewMsgUtil.getInstance().getUserStatus().getMsg());
    }

    @Test
    public void aGuestIsPolledWithNothingUnreadAndNoRestriction() throws Exception {
        Social.reset();
        PollGetNewMsgUtil.getInstance().start();
        AppProcess.until(() -> counts != null);
        assertEquals(0, counts.getAllCount());
        assertEquals("1", PollGetNewMsgUtil.getInstance().getUserStatus().getStatus());
    }

    @Test
    public void aBroadcastIsPassedOnOnceAndTheNextPollBringsOnlyNewOnes() throws Exception {
        Store.insert("brocasts", "bro_id", Reply.map("bro_type", 1, "content", Reply.map("id", "b1", "title", "第一条")));
        PollGetNewMsgUtil.getInstance().start();
        AppProcess.until(() -> broadcasts.size() == 1);
        Store.insert("brocasts", "bro_id", Reply.map("bro_type", 1, "content", Reply.map("id", "b2", "title", "第二条")));
        ShadowLooper.idleMainLooper(PollGetNewMsgUtil.POLL_INTERVAL, TimeUnit.MILLISECONDS);
        AppProcess.until(() -> broadcasts.size() == 2);
        assertEquals("第二条", broadcasts.get(1));
    }

    @Test
    public void aRepliesGoldEggComesOnceADay() throws Exception {
        Store.insert("goldEggs", "act_id", Reply.map("task_type", "5", "type", "2", "name", "10", "prize_desc", "10金币"));
        GoldEggsManager.checkGoldEggs("5", "消息中心", RuntimeEnvironment.getApplication(), true);
        AppProcess.settle();
        Intent egg = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoldOperationActivity.class.getName(), egg.getComponent().getClassName());
        assertEquals("10金币", ((GoldEggsInfo) egg.getSerializableExtra("GOLD_EGGS")).getPrize_desc());
        GoldEggsManager.checkGoldEggs("5", "消息中心", RuntimeEnvironment.getApplication(), true);
        AppProcess.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
