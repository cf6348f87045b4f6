package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import backend.Reply;
import backend.Store;

/** The newbie's guided recording: the server's task line, a spoken clip, then the first post's screen. */
@RunWith(RobolectricTestRunner.class)
public class NewGuideRecordActivityTest {
    @Before
    public void setUp() {
        Application app = AppProcess.start();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        AppProcess.end();
    }

    /** Opens the guided recording the way its page code opens it over a screen the user is on. */
    private static NewGuideRecordActivity open() {
        Activity host = AppProcess.open(Activity.class, null);
        BaseActivity.startWithParams(new HashMap<>(), host, NewGuideRecordActivity.class);
        return AppProcess.open(NewGuideRecordActivity.class, shadowOf(host).getNextStartedActivity());
    }

    /** Records a clip of three seconds and taps stop. */
    private static void recordClip(NewGuideRecordActivity activity) {
        activity.findViewById(R.id.recordIMBtn).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        activity.findViewById(R.id.stopRecordLay).performClick();
    }

    @Test
    public void spokenClipGoesToTheFirstPostScreenWithTheTasksCircle() throws Exception {
        VideoRecordActivityTest.speak(1.5);
        Store.table("newbie_task").put("task", Reply.map("content", "说说今天的好事", "circle_id", "c7", "circle_name", "新人圈"));
        NewGuideRecordActivity activity = open();
        TextView task = activity.findViewById(R.id.GuideForSerTv);
        for (int i = 0; i < 50 && task.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("说说今天的好事", task.getText().toString());

        recordClip(activity);

        Intent publish = VideoRecordActivityTest.waitForNext(activity, NewGuidePublishActivity.class.getName());
        assertEquals("c7", publish.getStringExtra("BUNDLE_KEY_VEDIO_CIRID"));
        assertTrue(publish.getStringExtra("BUNDLE_KEY_VEDIO_MOODTEXT").length() > 0);
        assertTrue(new File(publish.getStringExtra("video_path")).length() > 0);
    }

    @Test
    public void clipWithoutWordsIsNotPostedAndRecordingStartsOver() throws Exception {
        VideoRecordActivityTest.speak(0);
        NewGuideRecordActivity activity = open();
        recordClip(activity);
        for (int i = 0; i < 90 && !"请至少说一句话吧".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertEquals("请至少说一句话吧", ShadowToast.getTextOfLatestToast());
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(NewGuidePublishActivity.class.getName(), next.getComponent().getClassName());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recordBtnlay).getVisibility());
    }
}
