package com.ixrotro.android.tapai.publish;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.download.music.MusicDownloadManager;
import com.ixrotro.android.tapai.modules.video.record.VideoRecordManager;
import com.ixrotro.android.tapai.ui.activity.VideoCoverActivity;
import com.ixrotro.android.tapai.ui.activity.VideoDescActivity;
import com.ixrotro.android.tapai.ui.activity.VideoPublishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import backend.Backend;
import backend.Reply;
import backend.Store;

/** Videos published from the editor: a local one with a description, a mood video with cover words anonymously, one with music. */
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
    public void aDescriptionPastedPastTheLimitIsCutToAThousandCharacters() {
        VideoDescActivity desc = Publishing.shown(VideoDescActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoDescActivity.class));
        EditText field = desc.findViewById(R.id.default_editext);
        field.getText().insert(field.getSelectionStart(), "海".repeat(3000));
        assertEquals(1000, field.length());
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
        AppProcess.tap(((RecyclerView) cover.findViewById(R.id.mood_list)).getChildAt(0).findViewById(R.id.chick_lay));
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

    @Test
    public void musicPickedFromTheListIsMixedIntoThePublishedVideo() throws Exception {
        byte[] tune = ("海风的旋律" + System.nanoTime()).getBytes("UTF-8");
        String tuneUrl = Backend.url() + Store.saveFile("/music/" + System.nanoTime() + ".mp3", tune, "audio/mpeg");
        Map<String, Object> music = Store.insert("music", "id", Reply.map("name", "海风", "resource_url", tuneUrl));
        try {
            VideoPublishActivity.start(Publishing.host(), null, Publishing.video("music.mp4"), null, "2", "", "", "", "",
                    false, null, null, null, null);
            VideoPublishActivity video = Publishing.started(VideoPublishActivity.class);
            video.findViewById(R.id.video_musicLay).performClick();
            RecyclerView list = video.findViewById(R.id.onlineMusicListView);
            AppProcess.until(() -> musicItem(list, "海风") != null);
            // the first tap downloads it, the second puts it under the video; "use" keeps it
            musicItem(list, "海风").performClick();
            AppProcess.until(() -> MusicDownloadManager.getInstance().isDownloaded((String) music.get("id")));
            shadowOf(getMainLooper()).idle();
            musicItem(list, "海风").performClick();
            video.findViewById(R.id.useTV).performClick();
            shadowOf(getMainLooper()).idle();
            video.findViewById(R.id.publishBtn).performClick();

            AppProcess.until(() -> !Publishing.posts(me).isEmpty());
            byte[] published;
            try (InputStream in = new URL((String) Publishing.posts(me).get(0).get("video_play_url")).openStream()) {
                published = in.readAllBytes();
            }
            assertArrayEquals(tune, Arrays.copyOfRange(published, published.length - tune.length, published.length));
        } finally {
            Store.table("music").remove(music.get("id"));
        }
    }

    @Test
    public void musicWhoseDownloadStoppedWithTheScreenDownloadsWhenPickedAgain() throws Exception {
        String tuneUrl = Backend.url() + Store.saveFile("/music/" + System.nanoTime() + ".mp3", "潮声".getBytes("UTF-8"), "audio/mpeg");
        Map<String, Object> music = Store.insert("music", "id", Reply.map("name", "潮声", "resource_url", tuneUrl));
        try {
            for (int visit = 0; visit < 2; visit++) {
                VideoPublishActivity.start(Publishing.host(), null, Publishing.video("tide.mp4"), null, "2", "", "", "", "",
                        false, null, null, null, null);
                VideoPublishActivity video = Publishing.started(VideoPublishActivity.class);
                video.findViewById(R.id.video_musicLay).performClick();
                RecyclerView list = video.findViewById(R.id.onlineMusicListView);
                AppProcess.until(() -> musicItem(list, "潮声") != null);
                musicItem(list, "潮声").performClick();
                if (visit == 0) {
                    video.finish(); // leaving the screen stops its download
                }
            }
            AppProcess.until(() -> MusicDownloadManager.getInstance().isDownloaded((String) music.get("id")));
        } finally {
            Store.table("music").remove(music.get("id"));
        }
    }

    /** The music list's item that shows that name, once it is laid out. */
    private static View musicItem(RecyclerView list, String name) {
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.musicNameTV);
            if (name.contentEquals(text.getText())) return list.getChildAt(i);
        }
        return null;
    }
}
