package com.ixrotro.android.tapai.publish;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.video.record.VideoRecordManager;
import com.ixrotro.android.tapai.ui.activity.VideoCoverActivity;
import com.ixrotro.android.tapai.ui.activity.VideoDescActivity;
import com.ixrotro.android.tapai.ui.activity.VideoPublishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** Videos published from the editor: a local one with a description, a mood video with cover words anonymously. */
@RunWith(RobolectricTestRunner.class)
public class VideoPublishTest {
    private Map<String, Object> me;

    @Before
    public void setUp() {
        me = Publishing.signedIn();
    }

    @Test
    public void describedLocalVideoReachesTheServer() throws Exception {
        // as the local video browser starts it
        VideoPublishActivity.start(Publishing.host(), null, Publishing.video("local.mp4"), null, "2", "", "", "", "",
                false, null, null, null, null);
        VideoPublishActivity video = Publishing.started(VideoPublishActivity.class);
        video.findViewById(R.id.video_deseTv).performClick();
        ShadowActivity.IntentForResult forDesc = shadowOf(video).getNextStartedActivityForResult();
        VideoDescActivity desc = Publishing.shown(VideoDescActivity.class, forDesc.intent);
        ((EditText) desc.findViewById(R.id.default_editext)).setText("海边的日落");
        desc.findViewById(R.id.nextTv).performClick();
        shadowOf(video).receiveResult(forDesc.intent, shadowOf(desc).getResultCode(), shadowOf(desc).getResultIntent());
        shadowOf(getMainLooper()).idle();
        video.findViewById(R.id.publishBtn).performClick();

        AppProcess.until(() -> !Publishing.posts(me).isEmpty());
        Map<String, Object> post = Publishing.posts(me).get(0);
        assertEquals("海边的日落", post.get("content"));
        assertEquals("0", post.get("anonymous"));
        assertTrue(String.valueOf(post.get("cover_url")).length() > 0);
    }

    @Test
    public void moodVideoWithCoverWordsGoesOutUnderTheAnonymousName() throws Exception {
        // as the mood recording screen starts it, with the words spoken while recording
        VideoPublishActivity.start(Publishing.host(), VideoRecordManager.getInstance().getVideoParam(false),
                Publishing.video("mood.mp4"), null, "1", "今天心情很好", "", "", "", false, "", "", null, null);
        VideoPublishActivity video = Publishing.started(VideoPublishActivity.class);
        // the cover screen offers the spoken words; the first line goes on the cover
        video.findViewById(R.id.video_coverTv).performClick();
        ShadowActivity.IntentForResult forCover = shadowOf(video).getNextStartedActivityForResult();
        VideoCoverActivity cover = Publishing.shown(VideoCoverActivity.class, forCover.intent);
        ((RecyclerView) cover.findViewById(R.id.mood_list)).getChildAt(0).findViewById(R.id.chick_lay).performClick();
        shadowOf(getMainLooper()).idle();
        cover.findViewById(R.id.nextTv).performClick();
        shadowOf(video).receiveResult(forCover.intent, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
        AppProcess.until(() -> me.get("anonymous_name") != null);
        video.findViewById(R.id.anonymous_tv).performClick();
        shadowOf(getMainLooper()).idle();
        video.findViewById(R.id.publishBtn).performClick();

        AppProcess.until(() -> !Publishing.posts(me).isEmpty());
        Map<String, Object> post = Publishing.posts(me).get(0);
        assertEquals("今天心情很好", post.get("mood_text"));
        assertTrue(String.valueOf(post.get("cover_content")).endsWith("今天心情很好"));
        assertEquals("1", post.get("anonymous"));
        assertEquals(me.get("anonymous_name"), post.get("anonymous_name"));
    }
}
