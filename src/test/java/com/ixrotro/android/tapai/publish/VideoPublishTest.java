package com.ixrotro.android.tapai.publish;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.activity.VideoDescActivity;
import com.ixrotro.android.tapai.ui.activity.VideoPublishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** A local video with a description, published: the video and its cover are uploaded. */
@RunWith(RobolectricTestRunner.class)
public class VideoPublishTest {
    private Map<String, Object> me;
    private VideoPublishActivity video;

    @Before
    public void setUp() throws Exception {
        me = Publishing.signedIn();
        // as the local video browser starts it
        VideoPublishActivity.start(Publishing.host(), null, Publishing.video("local.mp4"), null, "2", "", "", "", "",
                false, null, null, null, null);
        video = Publishing.started(VideoPublishActivity.class);
    }

    @Test
    public void describedVideoReachesTheServer() throws Exception {
        video.findViewById(R.id.video_deseTv).performClick();
        ShadowActivity.IntentForResult forDesc = shadowOf(video).getNextStartedActivityForResult();
        VideoDescActivity desc = Robolectric.buildActivity(VideoDescActivity.class, forDesc.intent).setup().get();
        ((EditText) desc.findViewById(R.id.default_editext)).setText("海边的日落");
        desc.findViewById(R.id.nextTv).performClick();
        shadowOf(video).receiveResult(forDesc.intent, shadowOf(desc).getResultCode(), shadowOf(desc).getResultIntent());
        shadowOf(getMainLooper()).idle();
        video.findViewById(R.id.publishBtn).performClick();

        Publishing.until(() -> !Publishing.posts(me).isEmpty());
        Map<String, Object> post = Publishing.posts(me).get(0);
        assertEquals("海边的日落", post.get("content"));
        assertEquals("0", post.get("anonymous"));
        assertTrue(String.valueOf(post.get("cover_url")).length() > 0);
    }
}
