package com.ixrotro.android.tapai.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.activity.VideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.Store;

/** Watching a video post: it loads from the server; liking and following the poster reach the server. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {
    private Map<String, Object> me;
    private Map<String, Object> poster;
    private Map<String, Object> video;

    @Before
    public void setUp() {
        Feed.reset();
        me = Feed.signIn("我");
        poster = Feed.user("拍客");
        video = Feed.post(poster, "video", "海边的日落", "video_play_url", "http://localhost/none.mp4", "cover_url", "");
    }

    @Test
    public void likingAndFollowingFromTheVideoPage() throws Exception {
        VideoDetailActivity.launch(Feed.screen(), null, (String) video.get("vod_id"), null);
        VideoDetailActivity page = AppProcess.next(VideoDetailActivity.class);
        AppProcess.settle();
        page.findViewById(R.id.loveBarCB).performClick();
        AppProcess.until(() -> Store.table("likes").containsKey(me.get("uid") + "/" + video.get("vod_id")));
        assertTrue(((CheckBox) page.findViewById(R.id.loveBarCB)).isChecked());
        View follow = page.findViewById(R.id.followBarTV);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        AppProcess.until(() -> Store.table("follows").values().stream()
                .anyMatch(f -> me.get("uid").equals(f.get("uid")) && poster.get("uid").equals(f.get("follow_uid"))));
        AppProcess.until(() -> follow.getVisibility() == View.GONE);
    }
}
