package com.ixrotro.android.tapai.publish;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.activity.ImgTxtPostPublishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** An image-text post: text written on the voice screen, a picture picked, published to the square. */
@RunWith(RobolectricTestRunner.class)
public class ImgTxtPostPublishTest {
    private Map<String, Object> me;
    private ImgTxtPostPublishActivity publish;

    @Before
    public void setUp() throws Exception {
        me = Publishing.signedIn();
        publish = Publishing.imgTxtPost("今天天气真好呀", Publishing.picture("pic.png"));
    }

    @Test
    public void textAndPictureReachTheServer() throws Exception {
        publish.findViewById(R.id.publishBtn).performClick();

        Publishing.until(() -> !Publishing.posts(me).isEmpty());
        Map<String, Object> post = Publishing.posts(me).get(0);
        assertEquals("今天天气真好呀", post.get("content"));
        assertTrue(String.valueOf(post.get("image_list")).contains("tapaiApp/"));
    }

    @Test
    public void aTooShortTextIsNotPublished() throws Exception {
        ((EditText) publish.findViewById(R.id.voiceTxtET)).setText("短");
        publish.findViewById(R.id.publishBtn).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("最少输入5个字", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertTrue(Publishing.posts(me).isEmpty());
    }
}
