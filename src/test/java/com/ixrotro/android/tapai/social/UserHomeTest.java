package com.ixrotro.android.tapai.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.ui.activity.UserHomeActivity;
import com.ixrotro.android.tapai.ui.adapter.feed.FeedAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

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

        home.findViewById(R.id.followTV).performClick();
        AppProcess.until(() -> Store.table("follows").values().stream().anyMatch(
                f -> me.get("uid").equals(f.get("uid")) && her.get("uid").equals(f.get("follow_uid"))));
        home.finish();
        home = open(her);
        assertEquals("1", text(home, R.id.fansTV));
    }

    @Test
    public void theIdCopiesAndAReportIsKeptOnce() throws Exception {
        UserHomeActivity home = open(her);
        home.findViewById(R.id.moreBtn).performClick();
        AppProcess.settle();
        Dialog copy = ShadowDialog.getLatestDialog();
        assertEquals(her.get("uid"), ((TextView) copy.findViewById(R.id.userIdTV)).getText().toString());
        copy.findViewById(R.id.copyTV).performClick();
        AppProcess.settle();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(her.get("uid"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        home.findViewById(R.id.moreBtn).performClick();
        AppProcess.settle();
        copy.findViewById(R.id.informLay).performClick();
        AppProcess.settle();
        Dialog inform = ShadowDialog.getLatestDialog();
        inform.findViewById(R.id.informType1TV).performClick();
        AppProcess.until(() -> Store.table("reports").values().stream()
                .anyMatch(r -> me.get("uid").equals(r.get("uid")) && her.get("uid").equals(r.get("mixed_id"))));

        home.findViewById(R.id.moreBtn).performClick();
        TextView state = copy.findViewById(R.id.informTv);
        AppProcess.until(() -> "已被举报，举报处理中...".equals(state.getText().toString()));
        assertTrue(!copy.findViewById(R.id.informLay).isEnabled());
    }

    @Test
    public void myOwnHomeCountsAndListsMyAnonymousPostsToo() throws Exception {
        post(me, "0");
        Map<String, Object> hidden = post(me, "1");
        post(her, "0");
        RuntimeEnvironment.setQualifiers("w360dp-h780dp");   // a phone's height: the list gets the room below the header rows
        UserHomeActivity home = open(me);
        assertEquals("1", text(home, R.id.myVedioRB));
        assertEquals("1", text(home, R.id.hideNameVedioRB));
        home.findViewById(R.id.hideNameVedioRB).performClick();
        AppProcess.settle();
        assertTrue(home.findViewById(R.id.recylerView).getHeight() > 0);   // the back-to-top bar lies over the list
        FeedAdapter list = (FeedAdapter) ((RecyclerView) home.findViewById(R.id.recylerView)).getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getItemCount(); i++) {
            MainVedioListItem item = (MainVedioListItem) list.getItem(i);
            if (item.getShow_mode() == 5) shown.add(item.getVod_id());
        }
        assertEquals(Collections.singletonList(hidden.get("vod_id")), shown);
    }
}
