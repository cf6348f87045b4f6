package com.ixrotro.android.tapai.publish;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.imgtextpost.ImgTextPostDraftManager;
import com.ixrotro.android.tapai.ui.activity.ImgTxtPostPublishActivity;
import com.ixrotro.android.tapai.ui.activity.ImgtxtPostVoiceRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/** An image-text post: text written and a voice track recorded on the voice screen, a picture picked, published. */
@RunWith(RobolectricTestRunner.class)
public class ImgTxtPostPublishTest {
    private Map<String, Object> me;
    private ImgtxtPostVoiceRecordActivity record;

    @Before
    public void setUp() {
        me = Publishing.signedIn();
        record = Publishing.voiceScreen("今天天气真好呀");
    }

    @Test
    public void textVoiceAndPictureReachTheServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        record.findViewById(R.id.recordBtn).performClick();
        AppProcess.until(() -> true);
        Thread.sleep(300);
        record.findViewById(R.id.recordBtn).performClick();
        ImgTxtPostPublishActivity publish = Publishing.publishScreen(record, Publishing.picture("pic.png"));
        publish.findViewById(R.id.publishBtn).performClick();

        AppProcess.until(() -> !Publishing.posts(me).isEmpty());
        Map<String, Object> post = Publishing.posts(me).get(0);
        assertTrue(String.valueOf(post.get("content")).startsWith("今天天气真好呀"));
        assertTrue(String.valueOf(post.get("voice_play_url")).contains("tapai_post_voice/"));
        assertTrue(String.valueOf(post.get("image_list")).contains("tapaiApp/"));
    }

    @Test
    public void aTooShortTextIsNotPublished() throws Exception {
        ImgTxtPostPublishActivity publish = Publishing.publishScreen(record, Publishing.picture("pic.png"));
        ((EditText) publish.findViewById(R.id.voiceTxtET)).setText("短");
        publish.findViewById(R.id.publishBtn).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("最少输入5个字", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertTrue(Publishing.posts(me).isEmpty());
    }

    @Test
    public void anUnsentPostIsKeptAsADraftForTheNextTime() throws Exception {
        String picture = Publishing.picture("draft.png");
        ImgTxtPostPublishActivity publish = Publishing.publishScreen(record, picture);
        publish.findViewById(R.id.customBackBtn).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("帖子保存成功,下次可继续使用", ShadowToast.getTextOfLatestToast());

        // the voice screen opened again brings back the words and the picture
        ImgtxtPostVoiceRecordActivity.startWithSquare(Publishing.host(), null, null);
        ImgtxtPostVoiceRecordActivity again = Publishing.started(ImgtxtPostVoiceRecordActivity.class);
        assertEquals("今天天气真好呀", ((EditText) again.findViewById(R.id.voiceTxtET)).getText().toString());
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.picsRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aRecordingWithoutWordsOrPicturesIsKeptAsADraft() throws Exception {
        ((EditText) record.findViewById(R.id.voiceTxtET)).setText("");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        record.findViewById(R.id.recordBtn).performClick();
        AppProcess.until(() -> true);
        Thread.sleep(300);
        record.findViewById(R.id.nextTv).performClick();
        ImgTxtPostPublishActivity publish = Publishing.started(ImgTxtPostPublishActivity.class);
        publish.findViewById(R.id.customBackBtn).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("帖子保存成功,下次可继续使用", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(ImgTextPostDraftManager.getDraft().getVoicePath()).exists());
    }
}
