package com.ixrotro.android.tapai.modules.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import backend.Backend;
import backend.Store;

/** The update package is downloaded from the address the server names, with its progress. */
@RunWith(RobolectricTestRunner.class)
public class HttpLessTest {
    private final int[] lastPercent = {-1};
    private final boolean[] finished = {false};
    private final HttpLess.DownloadCallBack callBack = new HttpLess.DownloadCallBack() {
        @Override
        public void onProgress(int percent) {
            lastPercent[0] = percent;
        }

        @Override
        public void onFinish() {
            finished[0] = true;
        }
    };
    private File target;

    @Before
    public void setUp() {
        Backend.start();
        target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk");
    }

    @Test
    public void packageIsWrittenToTheFileWithItsProgress() throws Exception {
        byte[] apk = new byte[20000];
        apk[0] = 'P';
        apk[19999] = 'K';
        Store.saveFile("/download/tapai-2.0.apk", apk, "application/vnd.android.package-archive");

        HttpLess.download(Backend.url() + "/download/tapai-2.0.apk", target, false, callBack);

        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        assertEquals(100, lastPercent[0]);
        assertEquals(true, finished[0]);
    }

    @Test
    public void missingPackageFailsWithoutFinishing() {
        try {
            HttpLess.download(Backend.url() + "/download/none.apk", target, false, callBack);
            fail("a missing package must fail the download");
        } catch (IOException expected) {
            assertFalse(finished[0]);
        }
    }
}
