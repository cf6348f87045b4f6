package com.ixrotro.android.tapai.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.emoticon.EmoticonBean;
import com.ixrotro.android.tapai.ui.activity.VideoDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import backend.Reply;
import backend.Store;

/** Emoticons found by their words: typing in a post's comment box lists the emoticons that match, and tapping one picks it. */
@RunWith(RobolectricTestRunner.class)
public class EmoticonSearchTest {
    private final String id = "m" + UUID.randomUUID();
    private final String word = id.substring(1, 7);
    private Map<String, Object> post;

    @Before
    public void setUp() {
        AppProcess.start();
        Store.table("emoticons").put(id, Reply.map("model_id", id, "style_id", 3, "template_url", "", "text", "笑" + word));
        post = Store.insert("posts", "vod_id", Reply.map("type", "video", "uid", "1", "content", "表情",
                "create_time", System.currentTimeMillis() / 1000, "square_id", "1",
                "video_play_url", "http://localhost/none.mp4", "cover_url", ""));
    }

    @After
    public void tearDown() {
        AppProcess.end();
        Store.table("emoticons").remove(id);
        Store.table("posts").remove(post.get("vod_id").toString());
        UserDataManager.saveRecentEmoticons(new ArrayList<EmoticonBean>());
    }

    @Test
    public void picksAnEmoticonFoundByItsWords() throws Exception {
        VideoDetailActivity.launch(Robolectric.buildActivity(Activity.class).setup().get(), null,
                post.get("vod_id").toString(), null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoDetailActivity page = AppProcess.open(VideoDetailActivity.class, intent);

        ((EditText) page.findViewById(R.id.commentET)).setText(word);
        RecyclerView found = page.findViewById(R.id.voicetube_recyclerview);
        AppProcess.until(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getItemCount() == 1);
        found.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        found.layout(0, 0, 1080, 300);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(View.GONE, found.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.selectedDemoticonIMG).getVisibility());
        assertEquals(id, UserDataManager.getRecentEmoticons().get(0).getModel_id());
    }
}
