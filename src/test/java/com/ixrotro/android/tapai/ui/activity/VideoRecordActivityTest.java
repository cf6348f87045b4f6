package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.aliyun.svideo.sdk.external.struct.form.IMVForm;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.alivideo.utils.DLCommUtils;
import com.ixrotro.android.tapai.modules.download.music.MusicDownloadManager;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.Backend;
import backend.Reply;
import backend.Store;

/** Recording a video on the recording screen, opened the way the publish menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = AppProcess.start();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserDataManager.saveUserInfo2(GsonUtil.createGson().fromJson("{\"uid\":\"1\",\"sex\":\"f\"}", UserInfo.class));
    }

    @After
    public void tearDown() {
        AppProcess.end();
    }

    private VideoRecordActivity open(int page) {
        Activity host = AppProcess.open(Activity.class, null);
        VideoRecordActivity.launch(host, "7", "旅行", "2", "", "3", "同城");
        VideoRecordActivity activity = AppProcess.open(VideoRecordActivity.class, shadowOf(host).getNextStartedActivity());
        activity.viewPager.setCurrentItem(page, false);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return activity;
    }

    /** The microphone hears voice for the given seconds, then silence. */
    public static void speak(double seconds) {
        int[] read = {0};
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, read[0]++) {
                    data[offset + i] = read[0] < record.getSampleRate() * seconds ? (short) (i % 2 == 0 ? 8000 : -8000) : 0;
                }
                return size;
            }
        });
    }

    static Intent waitForNext(Activity activity, String className) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(className)) {
                return next;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not started: " + className);
    }

    /** Records on the given page (1 mood, 2 shooting) for the given seconds, then taps stop. */
    private VideoRecordActivity record(int page, int seconds) {
        return record(open(page), page, seconds);
    }

    private static VideoRecordActivity record(VideoRecordActivity activity, int page, int seconds) {
        activity.findViewById(R.id.recordIMBtn).performClick();
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        activity.pagerAdapter.getPage(page).getView().findViewById(R.id.stopRecordLay).performClick();
        return activity;
    }

    @Test
    public void recordedVideoReachesThePublishScreen() throws Exception {
        VideoRecordActivity activity = record(2, 3);

        Intent publish = waitForNext(activity, VideoPublishActivity.class.getName());
        assertTrue(new File(publish.getStringExtra("video_path")).length() > 0);
        assertEquals("0", publish.getStringExtra("KEY_TEMP_IS_RECODR"));
        // opened from a circle page, the video keeps its circle and square
        assertEquals("7", publish.getStringExtra("BUNDLE_KEY_VEDIO_CIRID"));
        assertEquals("3", publish.getStringExtra("BUNDLE_KEY_VEDIO_SQUARE_ID"));

        // back from the publish screen, a second take reaches it too
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(activity);
        android.callActivityOnStop(activity);
        android.callActivityOnRestart(activity);
        android.callActivityOnStart(activity);
        android.callActivityOnResume(activity);
        record(activity, 2, 3);
        assertTrue(new File(waitForNext(activity, VideoPublishActivity.class.getName()).getStringExtra("video_path")).length() > 0);
    }

    @Test
    public void tooShortRecordingIsNotPublished() throws Exception {
        VideoRecordActivity activity = record(2, 1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals("录制最少2秒", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void spokenMoodVideoReachesThePublishScreenWithItsWords() throws Exception {
        speak(1.5);
        VideoRecordActivity activity = record(1, 3);

        Intent publish = waitForNext(activity, VideoPublishActivity.class.getName());
        assertEquals("1", publish.getStringExtra("KEY_TEMP_IS_RECODR"));
        assertTrue(publish.getStringExtra("BUNDLE_KEY_VEDIO_MOODTEXT").contains("[语音1.5秒]"));
    }

    @Test
    public void silentMoodVideoIsNotPublished() throws Exception {
        speak(0);
        VideoRecordActivity activity = record(1, 3);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertEquals("请至少说一句话吧", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickedLocalVideoReachesThePublishScreen() throws Exception {
        File video = new File(AppConstant.externalStorageDir, "DCIM/trip.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        VideoRecordActivity activity = open(0);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        activity.pagerAdapter.getPage(0).getView().findViewById(R.id.vp_item_right_btn).performClick();

        Intent publish = waitForNext(activity, VideoPublishActivity.class.getName());
        assertEquals("4", publish.getStringExtra("KEY_TEMP_IS_RECODR"));
        assertTrue(new File(publish.getStringExtra("video_path")).exists());
    }

    @Test
    public void localVideoOfUnknownSizeIsTurnedDown() throws Exception {
        File video = new File(AppConstant.externalStorageDir, "DCIM/nosize.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        try {
            VideoRecordActivity activity = open(0);
            for (int i = 0; i < 30; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }

            activity.pagerAdapter.getPage(0).getView().findViewById(R.id.vp_item_right_btn).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("视频尺寸过小，暂不支持上传，可以使用她拍进行拍摄哦", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            video.delete();
        }
    }

    /** The MV list's first effect, tapped to download and tapped again to apply. */
    @Test
    public void chosenMvEffectIsDownloadedAndRecorded() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String name : new String[]{"config.json", "a.png", "b.png"}) {
                out.putNextEntry(new ZipEntry("folder9.16/" + name));
            }
        }
        String file = Store.saveFile("/files/mv/" + Store.nextId() + ".zip", zip.toByteArray(), "application/zip");
        Map<String, Object> mv = Store.insert("mvs", "id", Reply.map("name", "星光", "aspectList",
                Collections.singletonList(Reply.map("aspect", 4, "download", Backend.url() + file))));
        try {
            VideoRecordActivity activity = open(2);
            activity.findViewById(R.id.rlSelectSticker).performClick();
            RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.onlineMusicListView);
            AppProcess.until(() -> list.getAdapter().getItemCount() > 1);
            list.scrollToPosition(1);
            AppProcess.until(() -> list.findViewHolderForAdapterPosition(1) != null);
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            IMVForm form = new IMVForm();
            form.setId(Integer.parseInt((String) mv.get("id")));
            for (int i = 0; i < 100 && !DLCommUtils.hasDownloadedFiles(form); i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the downloader's answers come delayed
                Thread.sleep(50);
            }
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            ShadowDialog.getLatestDialog().dismiss();
            activity.findViewById(R.id.recordIMBtn).performClick();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            activity.pagerAdapter.getPage(2).getView().findViewById(R.id.stopRecordLay).performClick();

            String video = new String(Files.readAllBytes(new File(waitForNext(activity, VideoPublishActivity.class.getName()).getStringExtra("video_path")).toPath()));
            assertTrue(video, video.contains("/" + mv.get("id") + "-4/folder9.16\n"));
        } finally {
            Store.table("mvs").remove(mv.get("id"));
        }
    }

    /** A music from the music panel, tapped to download, tapped again to hear and taken with "use". */
    @Test
    public void chosenMusicIsDownloadedAndRecorded() throws Exception {
        String file = Store.saveFile("/files/music/" + Store.nextId() + ".mp3", new byte[]{7, 7, 7}, "audio/mpeg");
        Map<String, Object> music = Store.insert("music", "id", Reply.map("name", "晚风", "resource_url", Backend.url() + file));
        try {
            VideoRecordActivity activity = open(2);
            View page = activity.pagerAdapter.getPage(2).getView();
            activity.findViewById(R.id.selectMusicLay).performClick();
            RecyclerView list = page.findViewById(R.id.onlineMusicListView);
            AppProcess.until(() -> list.getAdapter().getItemCount() > 1);
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            for (int i = 0; i < 100 && !MusicDownloadManager.getInstance().isDownloaded((String) music.get("id")); i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            page.findViewById(R.id.useTV).performClick();
            ShadowLooper.idleMainLooper(); // where the tap's click guard is let go
            assertEquals("晚风", ((TextView) page.findViewById(R.id.musicNameTV)).getText().toString());
            activity.findViewById(R.id.recordIMBtn).performClick();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            page.findViewById(R.id.stopRecordLay).performClick();

            String video = new String(Files.readAllBytes(new File(waitForNext(activity, VideoPublishActivity.class.getName()).getStringExtra("video_path")).toPath()));
            assertTrue(video, video.contains(" music=" + MusicDownloadManager.getInstance().getFilePath((String) music.get("id")) + " "));
        } finally {
            Store.table("music").remove(music.get("id"));
        }
    }
}
