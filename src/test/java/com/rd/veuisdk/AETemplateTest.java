package com.rd.veuisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;

import com.rd.vecore.models.AEFragmentInfo;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.PermutationMode;
import com.rd.vecore.models.Scene;
import com.rd.vecore.utils.AEFragmentUtils;
import com.rd.veuisdk.ae.AETemplateUtils;
import com.rd.veuisdk.ae.model.AETemplateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The engine rules the face MV maker relies on: AE template packages, their layers and timing, and
 * the timing of scenes and media.
 */
@RunWith(RobolectricTestRunner.class)
public class AETemplateTest {

    // 25 fps, frames 0..100: two replaceable pictures of 2 s each over a background layer
    private static final String DATA = "{\"v\":\"5.1.0\",\"w\":720,\"h\":1280,\"fr\":25,\"ip\":0,\"op\":100,"
            + "\"assets\":[{\"id\":\"image_0\",\"w\":720,\"h\":1280,\"u\":\"images/\",\"p\":\"img_0.jpg\"},"
            + "{\"id\":\"image_1\",\"w\":720,\"h\":1280,\"u\":\"images/\",\"p\":\"img_1.jpg\"},"
            + "{\"id\":\"image_2\",\"w\":720,\"h\":1280,\"u\":\"images/\",\"p\":\"img_2.jpg\"}],"
            + "\"layers\":[{\"ind\":1,\"ty\":2,\"nm\":\"ReplaceablePic1\",\"refId\":\"image_0\",\"ip\":0,\"op\":50,\"st\":0},"
            + "{\"ind\":2,\"ty\":2,\"nm\":\"ReplaceablePic2\",\"refId\":\"image_1\",\"ip\":50,\"op\":100,\"st\":0},"
            + "{\"ind\":3,\"ty\":2,\"nm\":\"bg\",\"refId\":\"image_2\",\"ip\":0,\"op\":100,\"st\":0}]}";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SdkEntry.initialize(app, new File(app.getFilesDir(), "rdve").getAbsolutePath(), "YOUR_RD_APP_KEY",
                "YOUR_RD_APP_SECRET", null);
    }

    private byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private File zip(String name, String... entries) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i].endsWith(".jpg") ? jpeg() : entries[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return file;
    }

    private MediaObject picture(String name, float seconds) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg());
        }
        return new MediaObject(file.getAbsolutePath()).setIntrinsicDuration(seconds);
    }

    @Test
    public void templatePackageGivesLayersTimingAndBindsMediaToReplaceableLayers() throws Exception {
        File zip = zip("love.zip", "config.json", "{\"background\":[{\"file\":\"bg.jpg\",\"begin\":0,\"end\":4}]}",
                "data.json", DATA, "bg.jpg", null, "images/img_2.jpg", null);
        AETemplateInfo info = AETemplateUtils.parseAE(zip.getAbsolutePath());
        assertEquals(new File(app.getFilesDir(), "love/data.json").getAbsolutePath(), info.getDataPath());
        assertNull(info.getMusic());
        MediaObject bg = info.getBackground().get(0).toMediaObject();
        assertEquals(4f, bg.getDuration(), 0.001f);

        AEFragmentInfo fragment = AEFragmentUtils.loadSync(info.getDataPath());
        assertEquals(720, fragment.getWidth());
        assertEquals(1280, fragment.getHeight());
        assertEquals(4f, fragment.getDuration(), 0.001f);
        List<AEFragmentInfo.LayerInfo> layers = fragment.getLayers();
        assertEquals(3, layers.size());
        AEFragmentInfo.LayerInfo first = null, second = null, background = null;
        for (AEFragmentInfo.LayerInfo layer : layers) {
            if (layer.getName().equals("ReplaceablePic1")) first = layer;
            if (layer.getName().equals("ReplaceablePic2")) second = layer;
            if (layer.getName().equals("bg")) background = layer;
        }
        assertEquals(AEFragmentInfo.LayerType.EDIT, first.getLayerType());
        assertEquals(AEFragmentInfo.LayerType.NONE_EDIT, background.getLayerType());
        assertEquals(0f, first.getStartTime(), 0.001f);
        assertEquals(2f, first.getEndTime(), 0.001f);
        assertEquals(2f, second.getStartTime(), 0.001f);
        assertEquals(4f, second.getEndTime(), 0.001f);

        MediaObject a = picture("a.jpg", 2), b = picture("b.jpg", 2);
        info.setMediaObjects(Arrays.asList(a, b));
        info.setAEFragmentInfo(false, fragment);
        assertSame(a, first.getMediaObject());
        assertSame(b, second.getMediaObject());
        assertNull(background.getMediaObject());

        assertNull(AETemplateUtils.parseAE(zip("empty.zip", "config.json", "{}").getAbsolutePath()));
    }

    @Test
    public void picturesShownTogetherGoToTheLayersInTheirOrder() throws Exception {
        String data = DATA.replace("\"ip\":50,\"op\":100", "\"ip\":0,\"op\":100");   // side by side from 0 s
        File zip = zip("duo.zip", "data.json", data, "images/img_2.jpg", null);
        AETemplateInfo info = AETemplateUtils.parseAE(zip.getAbsolutePath());
        AEFragmentInfo fragment = AEFragmentUtils.loadSync(info.getDataPath());
        MediaObject a = picture("d1.jpg", 4), b = picture("d2.jpg", 4);
        info.setMediaObjects(Arrays.asList(a, b));
        info.setAEFragmentInfo(false, fragment);
        for (AEFragmentInfo.LayerInfo layer : fragment.getLayers()) {
            if (layer.getName().equals("ReplaceablePic1")) assertSame(a, layer.getMediaObject());
            if (layer.getName().equals("ReplaceablePic2")) assertSame(b, layer.getMediaObject());
        }
    }

    @Test
    public void sceneAndMediaTiming() throws Exception {
        MediaObject a = picture("t1.jpg", 3);
        assertEquals(3f, a.getDuration(), 0.001f);
        a.setTimeRange(1, 10);                 // the end is capped at the picture's 3 s
        assertEquals(2f, a.getDuration(), 0.001f);
        a.setSpeed(2);
        assertEquals(1f, a.getDuration(), 0.001f);

        MediaObject b = picture("t2.jpg", 4);
        b.setTimelineRange(1, 6);              // a picture's timeline span becomes its length
        assertEquals(5f, b.getDuration(), 0.001f);

        Scene scene = new Scene();
        scene.addMedia(a);
        scene.addMedia(b);
        assertEquals(6f, scene.getDuration(), 0.001f);
        scene.setPermutationMode(PermutationMode.COMBINATION_MODE);
        assertEquals(6f, scene.getDuration(), 0.001f);   // the latest timeline end
        b.setTimelineRange(0, 2);
        assertEquals(2f, scene.getDuration(), 0.001f);
    }
}
