package com.ixrotro.android.tapai.publish;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.activity.VotePostPublishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** A vote post from the main screen's publish menu: a title and the two sides' words, published to the square. */
@RunWith(RobolectricTestRunner.class)
public class VotePostPublishTest {
    private Map<String, Object> me;
    private MainActivity main;
    private VotePostPublishActivity vote;

    @Before
    public void setUp() throws Exception {
        me = Publishing.signedIn();
        main = Publishing.mainScreen();
        Publishing.publishMenu(main, 2);
        vote = Publishing.started(VotePostPublishActivity.class);
        ((EditText) vote.findViewById(R.id.left_desc)).setText("甜粽子");
        ((EditText) vote.findViewById(R.id.right_desc)).setText("咸粽子");
    }

    @Test
    public void titleAndBothSidesReachTheServer() throws Exception {
        ((EditText) vote.findViewById(R.id.et_text)).setText("端午节吃哪种粽子");
        vote.findViewById(R.id.publish_btn).performClick();

        AppProcess.until(() -> !Publishing.posts(me).isEmpty());
        Map<String, Object> post = Publishing.posts(me).get(0);
        assertEquals("端午节吃哪种粽子", post.get("content"));
        List<?> options = (List<?>) post.get("options");
        assertEquals("甜粽子", ((Map<?, ?>) options.get(0)).get("option_text"));
        assertEquals("咸粽子", ((Map<?, ?>) options.get(1)).get("option_text"));
        // back on the main screen, the vote's row names the square it went to
        ViewGroup rows = main.findViewById(R.id.publish_layout);
        TextView status = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.upStatusTV);
        AppProcess.until(() -> status.getText().toString().startsWith("发布成功"));
        assertEquals("发布成功，去" + post.get("square_name") + "查看", status.getText().toString());
    }

    @Test
    public void aVoteWithoutTitleIsNotPublished() {
        vote.findViewById(R.id.publish_btn).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("你还没有填写标题哦", ShadowToast.getTextOfLatestToast());
        assertTrue(Publishing.posts(me).isEmpty());
    }
}
