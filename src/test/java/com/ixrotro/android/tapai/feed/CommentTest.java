package com.ixrotro.android.tapai.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.CommentItem;
import com.ixrotro.android.tapai.ui.activity.VideoDetailActivity;
import com.ixrotro.android.tapai.ui.activity.VideoRecordActivityTest;
import com.ixrotro.android.tapai.ui.adapter.comment.BaseCommentListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Reply;
import backend.Store;

/** Commenting on a post: the comments list, liking a comment, writing and deleting one's own, speaking one, reporting one. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    private Map<String, Object> me;
    private Map<String, Object> video;
    private VideoDetailActivity page;
    private Map<String, Object> welcome;

    @Before
    public void setUp() throws Exception {
        Feed.reset();
        me = Feed.signIn("我");
        Map<String, Object> poster = Feed.user("拍客");
        video = Feed.post(poster, "video", "海边的日落", "video_play_url", "http://localhost/none.mp4", "cover_url", "");
        welcome = Store.insert("comments", "comment_id", Reply.map("vod_id", video.get("vod_id"), "from_uid", poster.get("uid"),
                "comment", "欢迎来看", "type", "1", "create_time", System.currentTimeMillis() / 1000));
        VideoDetailActivity.launch(Feed.screen(), null, (String) video.get("vod_id"), null);
        page = AppProcess.next(VideoDetailActivity.class);
    }

    private View commentRow(String text) throws Exception {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        for (int i = 0; ; i++) {
            View row = Feed.row(list, i);
            TextView body = row.findViewById(R.id.expandTV);
            if (body != null && text.contentEquals(body.getText())) {
                return row;
            }
        }
    }

    /** The page pushed up to its comments; a device's next frame tells the page it scrolled, and the comment bar comes up. */
    private void toTheComments() {
        AppProcess.pull(page.findViewById(R.id.scrollView), -2000);
        ReflectionHelpers.callInstanceMethod(page.getWindow().getDecorView().getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    private void send(String text) {
        toTheComments();
        AppProcess.tap(page.findViewById(R.id.modeIMG));
        EditText input = page.findViewById(R.id.commentET);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** The comment texts the list shows, top to bottom. */
    private List<String> shownComments() throws Exception {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            TextView body = Feed.row(list, i).findViewById(R.id.expandTV);
            if (body != null) texts.add(body.getText().toString());
        }
        return texts;
    }

    private Map<String, Object> mine() {
        return Store.table("comments").values().stream().filter(c -> me.get("uid").equals(c.get("from_uid"))).findFirst().orElse(null);
    }

    @Test
    public void likingACommentThenWritingAndDeletingMyOwn() throws Exception {
        AppProcess.tap(commentRow("欢迎来看").findViewById(R.id.zanLay));
        AppProcess.until(() -> Store.table("commentLikes").size() == 1);

        send("真好看");
        AppProcess.until(() -> mine() != null);
        assertEquals("真好看", mine().get("comment"));

        AppProcess.tap(commentRow("真好看").findViewById(R.id.deleteLay));
        AppProcess.until(() -> mine() == null);
    }

    /** The list's sort box orders the comments oldest first and keeps the tab; the owner-only tab then shows the poster's alone. */
    @Test
    public void sortingTheCommentsThenSeeingTheOwnersOnly() throws Exception {
        Store.insert("comments", "comment_id", Reply.map("vod_id", video.get("vod_id"), "from_uid", Feed.user("路人").get("uid"),
                "comment", "拍得不错", "type", "1", "create_time", System.currentTimeMillis() / 1000));
        View bar = Feed.row(page.findViewById(R.id.recyclerView), 0);
        AppProcess.tap(bar.findViewById(R.id.sortCB));
        AppProcess.settle();
        assertTrue(((CheckBox) bar.findViewById(R.id.sortCB)).isChecked());
        assertTrue(((CheckBox) page.findViewById(R.id.commentOperateFloatBar).findViewById(R.id.sortCB)).isChecked());
        assertTrue(bar.findViewById(R.id.allCommentLay).isActivated());
        assertEquals(List.of("欢迎来看", "拍得不错"), shownComments());
        CommentItem last = new CommentItem();
        last.setComment("排在最后");
        ((BaseCommentListAdapter) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter()).insertComment(99, last);   // past the end: after the last comment
        assertEquals(List.of("欢迎来看", "拍得不错", "排在最后"), shownComments());

        AppProcess.tap(bar.findViewById(R.id.seeOwnerLay));
        AppProcess.settle();
        assertEquals(List.of("欢迎来看"), shownComments());
    }

    /** The owner-only tab of a post whose owner wrote no comment: the others' comments go and the empty-list footer stands alone. */
    @Test
    public void theOwnerOnlyTabWithoutTheOwnersComments() throws Exception {
        Map<String, Object> passer = Feed.user("路人");
        for (String text : List.of("拍得不错", "再来一个")) {
            Store.insert("comments", "comment_id", Reply.map("vod_id", video.get("vod_id"), "from_uid", passer.get("uid"),
                    "comment", text, "type", "1", "create_time", System.currentTimeMillis() / 1000));
        }
        RecyclerView list = page.findViewById(R.id.recyclerView);
        AppProcess.tap(Feed.row(list, 0).findViewById(R.id.sortCB));
        AppProcess.settle();
        assertEquals(List.of("欢迎来看", "拍得不错", "再来一个"), shownComments());
        welcome.put("from_uid", passer.get("uid"));
        int[] told = {list.getAdapter().getItemCount()};   // the row count the list is told of, one change at a time
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = list.getAdapter().getItemCount();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told[0] -= itemCount;
            }
        });
        AppProcess.tap(Feed.row(list, 0).findViewById(R.id.seeOwnerLay));
        AppProcess.settle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, told[0]);
        assertEquals(List.of(), shownComments());
        assertEquals("快来抢个沙发吧", ((TextView) Feed.row(list, 1).findViewById(R.id.noMoreTipTV)).getText().toString());
    }

    @Test
    public void aOneLetterCommentIsRefused() throws Exception {
        AppProcess.settle();
        send("好");
        AppProcess.settle();
        assertEquals("评论字数最少2个", ShadowToast.getTextOfLatestToast());
        assertTrue(mine() == null);
    }

    @Test
    public void aSpokenCommentIsRecordedAndPublished() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VideoRecordActivityTest.speak(1.5);
        AppProcess.settle();
        toTheComments();
        AppProcess.tap(page.findViewById(R.id.voiceTubeIMG));   // the voice entry opens the recorder and starts a recording
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        AppProcess.tap(page.findViewById(R.id.recordBtn));
        AppProcess.until(() -> mine() != null);
        assertEquals("2", mine().get("type"));
        assertEquals("[语音1.5秒]", mine().get("comment"));
        assertTrue(String.valueOf(mine().get("voice_url")).startsWith("http"));
    }

    @Test
    public void reportingSomeoneElsesComment() throws Exception {
        commentRow("欢迎来看").findViewById(R.id.expandTV).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView prompt = dialog.findViewById(R.id.informSelect);
        AppProcess.until(() -> " 请选择评论举报理由".contentEquals(prompt.getText()));
        dialog.findViewById(R.id.informType1TV).performClick();
        String report = me.get("uid") + "/2/" + welcome.get("comment_id");
        AppProcess.until(() -> Store.table("reports").containsKey(report));
        assertEquals("2", Store.table("reports").get(report).get("content"));
    }
}
