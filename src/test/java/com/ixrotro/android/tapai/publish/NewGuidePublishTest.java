package com.ixrotro.android.tapai.publish;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.eventbus.LoginEvent;
import com.ixrotro.android.tapai.modules.video.record.VideoRecordManager;
import com.ixrotro.android.tapai.ui.activity.NewGuidePublishActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Reply;
import backend.Store;

/** The newcomer's guided first post: the mood video recorded in the guide is published once she has signed in. */
@RunWith(RobolectricTestRunner.class)
public class NewGuidePublishTest {

    @After
    public void removeCircle() {
        Store.table("squares").remove("61");
        Store.table("circles").remove("601");
    }

    private NewGuidePublishActivity guide(String mood) throws Exception {
        // as the guided recording screen starts it, in the circle she chose (it names no square)
        NewGuidePublishActivity.start(Publishing.host(), VideoRecordManager.getInstance().getVideoParam(false), mood,
                null, Publishing.video("guide.mp4"), "601", "穿搭圈", null);
        NewGuidePublishActivity guide = Publishing.started(NewGuidePublishActivity.class);
        shadowOf(getMainLooper()).idle();
        return guide;
    }

    @Test
    public void theFirstVideoGoesOutWhenTheNewcomerSignsIn() throws Exception {
        Publishing.signedOut();
        Store.table("squares").put("61", Reply.map("square_id", "61", "square_name", "日常"));
        Store.table("circles").put("601", Reply.map("cir_id", "601", "cir_name", "穿搭圈", "square_id", "61"));
        NewGuidePublishActivity guide = guide("今天第一次拍视频");
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guideToLogin).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.publishBtn).getVisibility());

        Map<String, Object> me = Publishing.signIn();
        EventBus.getDefault().post(new LoginEvent(true));

        AppProcess.until(() -> !Publishing.posts(me).isEmpty());
        Map<String, Object> post = Publishing.posts(me).get(0);
        assertEquals("video", post.get("type"));
        assertEquals("今天第一次拍视频", post.get("mood_text"));
        assertEquals("61", post.get("square_id"));   // the circle's square
    }

    @Test
    public void aVideoWithoutSpokenWordsIsNotPublished() throws Exception {
        Map<String, Object> me = Publishing.signedIn();
        guide("").findViewById(R.id.publishBtn).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("语音未识别或您未说话", ShadowToast.getTextOfLatestToast());
        assertTrue(Publishing.posts(me).isEmpty());
    }
}
