package com.ixrotro.android.tapai.ui.custom.video.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.aliyun.jasonparse.JSONSupportImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The local video library: which files it lists, newest first, grouped by folder, and the first folder shown. */
@RunWith(RobolectricTestRunner.class)
public class MediaStorageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File video(String path, long modified, int width, int height) throws Exception {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        file.setLastModified(modified);
        if (width > 0) {
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        }
        return file;
    }

    @Test
    public void listsVideosNewestFirstByFolderAndSkipsSmallHiddenAndOtherFiles() throws Exception {
        File a = video("DCIM/a.mp4", 1_000_000L, 720, 1280);
        File b = video("Movies/b.MOV", 3_000_000L, 0, 0); // size unknown: kept, checked when picked
        video("DCIM/small.mp4", 2_000_000L, 160, 120);
        video(".thumbnails/c.mp4", 4_000_000L, 720, 1280);
        video("DCIM/notes.txt", 5_000_000L, 0, 0);
        MediaStorage.init(RuntimeEnvironment.getApplication(), tmp.getRoot().getPath());
        MediaStorage storage = new MediaStorage(RuntimeEnvironment.getApplication(), new JSONSupportImpl());
        storage.setMinSize(320, 240);
        final List<String> events = new ArrayList<>();
        storage.setOnMediaDataUpdateListener(data -> events.add("data:" + data.size()));
        storage.setOnMediaDirChangeListener(() -> events.add("dir:" + storage.getCurrentDir().id));
        storage.setOnCompletionListener(() -> events.add("done"));

        storage.startFetchMedias();
        for (int i = 0; i < 200 && !events.contains("done"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("[data:2, dir:-1, done]", events.toString());
        assertEquals(b.getPath(), storage.getMedias().get(0).filePath);
        assertEquals(a.getPath(), storage.getMedias().get(1).filePath);
        assertEquals(2, storage.getNewDirsfileCount());
        assertEquals(2, storage.getDirs().size());
        MediaDir dcim = storage.getDirs().get(1);
        assertEquals("DCIM", dcim.dirName);
        assertEquals(1, dcim.fileCount);
        assertEquals(a.getPath(), storage.findMedias(dcim).get(0).filePath);
        assertTrue(storage.findMedias(storage.getCurrentDir()).size() == 2);
    }
}
