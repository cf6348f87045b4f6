package com.ixrotro.android.tapai.modules.alivideo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.aliyun.downloader.DownloaderManager;
import com.aliyun.downloader.FileDownloaderModel;
import com.aliyun.svideo.sdk.external.struct.form.IMVForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Where a downloaded MV is looked up: the folder closest to the video's ratio first, then any other ratio. */
@RunWith(RobolectricTestRunner.class)
public class DLCommUtilsTest {

    private File download(int mvId, int aspect, String... folders) throws Exception {
        DownloaderManager.getInstance().init(RuntimeEnvironment.getApplication());
        FileDownloaderModel model = new FileDownloaderModel();
        model.setId(mvId);
        model.setAspect(aspect);
        File base = new File(DownloaderManager.getInstance().addTask(model, "http://localhost/mv" + mvId).getPath());
        for (String folder : folders) {
            for (String name : new String[]{"config.json", "a.png", "b.png"}) {
                File file = new File(base, folder + "/" + name);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
        }
        return base;
    }

    @Test
    public void findsTheClosestRatioFirstThenAnyOther() throws Exception {
        IMVForm mv = new IMVForm();
        mv.setId(7);
        assertFalse(DLCommUtils.hasDownloadedFiles(mv));
        assertNull(DLCommUtils.findExistingPath(8, 540, 960));

        File base = download(7, 2, "folder9.16", "folder1.1");
        assertTrue(DLCommUtils.hasDownloadedFiles(mv));
        assertEquals(new File(base, "folder9.16").getPath(), DLCommUtils.findExistingPath(7, 540, 960));
        assertEquals(new File(base, "folder1.1").getPath(), DLCommUtils.findExistingPath(7, 1000, 1000));
        // no 16:9 package: an existing one of another ratio is used
        String other = DLCommUtils.findExistingPath(7, 1920, 1080);
        assertTrue(other.endsWith("folder9.16") || other.endsWith("folder1.1"));

        DLCommUtils.deleteDownloadedFiles(mv);
        assertFalse(base.exists());
        assertFalse(DLCommUtils.hasDownloadedFiles(mv));
    }
}
