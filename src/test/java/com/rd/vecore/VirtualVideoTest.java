package com.rd.vecore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;

import com.rd.vecore.listener.ExportListener;
import com.rd.vecore.models.AnimationParameters;
import com.rd.vecore.models.MVInfo;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.Scene;
import com.rd.vecore.models.VideoConfig;
import com.rd.veuisdk.SdkEntry;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.MGroup;
import com.rd.xpk.editor.modal.VisualM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The face MV maker's preview and export: scenes of pictures through VirtualVideo, run by the
 * engine's native stand-in. The licence stand-in refuses, so the export stops behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualVideoTest {

    private Application app;
    private File dir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dir = new File(app.getFilesDir(), "rdve");
        SdkEntry.initialize(app, dir.getAbsolutePath(), "YOUR_RD_APP_KEY", "YOUR_RD_APP_SECRET", null);
    }

    private String picture(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private VirtualVideo threeScenes() throws Exception {
        VirtualVideo video = new VirtualVideo();
        for (int i = 0; i < 3; i++) {
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(new MediaObject(picture("p" + i + ".jpg")).setIntrinsicDuration(2));
            video.addScene(scene);
        }
        return video;
    }

    @Test
    public void previewPlaysTheScenesToTheirEnd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final VirtualVideoView view = new VirtualVideoView(activity);
        activity.setContentView(view);
        final List<String> events = new ArrayList<>();
        view.setOnPlaybackListener(new VirtualVideoView.VideoViewListener() {
            @Override
            public void onPlayerPrepared() {
                events.add("prepared " + view.getDuration());
            }

            @Override
            public void onPlayerCompletion() {
                events.add("completed");
            }
        });
        threeScenes().build(view);
        view.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("prepared 6.0", events.get(0));
        assertTrue(view.isPlaying());
        assertEquals(1.5f, view.getCurrentPosition(), 0.1f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertFalse(view.isPlaying());
        assertEquals(Arrays.asList("prepared 6.0", "completed"), events);
    }

    @Test
    public void exportOfATemplatesScenesStopsAtTheLicenceCheck() throws Exception {
        assertTrue(SdkEntry.isInitialized());
        File zip = new File(app.getFilesDir(), "mv.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("love/config.json"));
            out.write("{\"name\":\"love\",\"duration\":6,\"images\":[{\"file\":\"logo.jpg\",\"begintime\":0,\"duration\":1}]}"
                    .getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("love/logo.jpg"));
            out.write(Files.readAllBytes(new File(picture("logo.jpg")).toPath()));
        }
        MVInfo mv = RdVECore.registerMV(zip.getAbsolutePath());
        VirtualVideo video = threeScenes();
        video.setMV(mv.getId());
        video.removeMVMusic(false);
        File out = new File(app.getFilesDir(), "mv.mp4");
        final List<String> events = new ArrayList<>();
        video.export(app, out.getAbsolutePath(), new VideoConfig(), new ExportListener() {
            @Override
            public void onExportStart() {
                events.add("start");
            }

            @Override
            public boolean onExporting(int progress, int max) {
                events.add("progress " + progress + "/" + max);
                return true;
            }

            @Override
            public void onExportEnd(int result) {
                events.add("end " + result);
            }
        });
        for (int i = 0; i < 20 && !events.contains("end " + VirtualVideo.RESULT_APPVERIFY_ERROR); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(events.toString(), "start", events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("progress "));
        assertTrue(events.get(1), events.get(1).endsWith("/1000"));
        assertEquals("end " + VirtualVideo.RESULT_APPVERIFY_ERROR, events.get(events.size() - 1));
        assertFalse(out.exists());
    }

    @Test
    public void aCopiedSceneKeepsItsPicturesBlendMixAndDecoderSettings() throws Exception {
        File file = new File(app.getFilesDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaObject logo = new MediaObject(file.getAbsolutePath()).setIntrinsicDuration(2);
        logo.setBlendParameters(MediaObject.BlendFactorType.BLEND_GL_ONE);
        logo.setIndependentMixFactor(true).setForceSWDecoder(true);
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(logo);

        MediaObject copy = scene.clone().getAllMedia().get(0);
        assertTrue(copy.isBlendEnabled());   // a png blends
        assertEquals(MediaObject.BlendFactorType.BLEND_GL_ONE, copy.getBlendSrcFactor());
        assertTrue(copy.isIndependentMixFactor());
        assertTrue(copy.isForceSWDecoder());
    }

    @Test
    public void aParceledGroupComesBackWithItsChildrenAndRatio() {
        MGroup group = new MGroup();
        group.addChild(new ImageObject("/a/one.jpg", 2000, 64, 48));
        group.addChild(new ImageObject("/a/two.jpg", 2000, 64, 48));
        group.setDisAspectRatio(0.75f);
        Parcel parcel = Parcel.obtain();
        group.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MGroup back = MGroup.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(2, back.getChildCount());
        assertEquals("/a/two.jpg", back.getChildAt(1).getMediaFilePath());
        assertEquals(back, back.getChildAt(1).getParentGroup());
        assertEquals(0.75f, back.getDisAspectRatio(1f), 0f);
    }

    @Test
    public void expandAnimationParametersReadBackFromTheirBytes() {
        AnimationParameters expand = new AnimationParameters.Expand(VisualM.Interpolation.ACCELERATE,
                AnimationParameters.Direct.UP, true);
        byte[] bytes = expand.marshall();
        AnimationParameters back = AnimationParameters.unmarshall(bytes, 0, bytes.length);
        assertTrue(back instanceof AnimationParameters.Expand);
        assertArrayEquals(bytes, back.marshall());
    }
}
