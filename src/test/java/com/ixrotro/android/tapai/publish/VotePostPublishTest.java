package com.ixrotro.android.tapai.publish;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.activity.VotePostPublishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** A vote post: a title and the two sides' words, published to the square. */
@RunWith(RobolectricTestRunner.class)
public class VotePostPublishTest {
    private Map<String, Object> me;
    private VotePostPublishActivity vote;

    @Before
    public void setUp() {
        me = Publishing.signedIn();
        VotePostPublishActivity.startWithSquare(Publishing.host(), null, null);
        vote = Publishing.started(VotePostPublishActivity.class);
        ((EditText) vote.findViewById(R.id.left_desc)).setText("甜粽子");
        ((EditText) vote.findViewById(R.id.right_desc)).setText("咸粽子");
    }

    @Test
    public void titleAndBothSidesReachTheServer() throws Exception {
        ((EditText) vote.findViewById(R.id.et_text)).setText("端午节吃哪种粽子");
        vote.findViewById(R.id.publish_btn).performClick();

        Publishing.until(() -> !Publishing.posts(me).isEmpty());
        Map<String, Object> post = Publishing.posts(me).get(0);
        assertEquals("端午节吃哪种粽子", post.get("content"));
        List<?> options = (List<?>) post.get("options");
        assertEquals("甜粽子", ((Map<?, ?>) options.get(0)).get("option_text"));
        assertEquals("咸粽子", ((Map<?, ?>) options.get(1)).get("option_text"));
    }

    @Test
    public void aVoteWithoutTitleIsNotPublished() {
        vote.findViewById(R.id.publish_btn).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("你还没有填写标题哦", ShadowToast.getTextOfLatestToast());
        assertTrue(Publishing.posts(me).isEmpty());
    }
}
