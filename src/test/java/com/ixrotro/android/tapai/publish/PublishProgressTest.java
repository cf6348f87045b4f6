package com.ixrotro.android.tapai.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.activity.ImgTxtPostPublishActivity;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.dialoglayout.publish.PublishItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

/** A post from the main screen's publish menu whose picture is gone fails; its row there retries or deletes it. */
@RunWith(RobolectricTestRunner.class)
public class PublishProgressTest {
    private Map<String, Object> me;
    private ViewGroup rows;
    private PublishItemView row;
    private File picture;

    @Before
    public void setUp() throws Exception {
        me = Publishing.signedIn();
        MainActivity main = Publishing.mainScreen();
        rows = main.findViewById(R.id.publish_layout);
        picture = new File(Publishing.picture("gone.png"));
        Publishing.publishMenu(main, 1);
        ImgTxtPostPublishActivity publish = Publishing.publishScreen(Publishing.writeOn("这张照片被删掉了"), picture.getPath());
        // the picked picture is deleted from the phone before the post goes out
        assertTrue(picture.delete());
        publish.findViewById(R.id.publishBtn).performClick();
        AppProcess.until(() -> rows.getChildCount() > 0 && "发布失败".equals(status()));
        row = (PublishItemView) rows.getChildAt(rows.getChildCount() - 1);
    }

    private String status() {
        return ((TextView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.upStatusTV)).getText().toString();
    }

    @Test
    public void aFailedPostIsRetried() throws Exception {
        Publishing.picture("gone.png");
        row.reUploadIMG.performClick();
        AppProcess.until(() -> status().startsWith("发布成功"));
        Map<String, Object> post = Publishing.posts(me).get(0);
        assertEquals("这张照片被删掉了", post.get("content"));
        // the row names the square the post went to, the main screen's current tab
        assertEquals("发布成功，去" + post.get("square_name") + "查看", status());
    }

    @Test
    public void aFailedPostIsDeleted() throws Exception {
        int before = rows.getChildCount();
        row.deleteIMG.performClick();
        AppProcess.until(() -> rows.getChildCount() == before - 1);
        assertTrue(Publishing.posts(me).isEmpty());
    }
}
