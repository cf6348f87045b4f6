package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.rd.vecore.VirtualVideo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.Backend;
import backend.Reply;
import backend.Store;

/** The face MV / photo album maker from a template's gallery, and the template cards a charged template asks for. */
@RunWith(RobolectricTestRunner.class)
public class AlbumGalleryActivityTest extends FaceTestBase {
    private final java.util.List<String> templates = new ArrayList<>();

    @After
    public void removeTemplates() {
        for (String id : templates) Store.table("albumTemplates").remove(id);
    }

    private String template(String name, int isPay, int isAd) throws Exception {
        String id = (String) Store.insert("albumTemplates", "id", Reply.map("name", name, "style_id", "2", "is_pay", isPay,
                "is_ad", isAd, "mix_img_count", 2, "multi", 0, "make_mode", 1, "mvType", "2", "material_ids", "m1",
                "preview_pic", "", "preview_mp4", "", "share_desc", name, "resource", Arrays.asList(Reply.map("aspect", "1", "md5", "", "url", mv())))).get("id");
        templates.add(id);
        return id;
    }

    /** An MV theme as the album service serves it: a zip of its config and a picture. */
    private static String mv() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("spring/config.json"));
            out.write("{\"name\":\"spring\",\"duration\":4,\"images\":[{\"file\":\"leaf.jpg\",\"begintime\":0,\"duration\":1}]}".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("spring/leaf.jpg"));
            out.write(Files.readAllBytes(photo("leaf", 40).toPath()));
        }
        return Backend.url() + Store.saveFile("/files/album/mv" + Store.nextId() + ".zip", zip.toByteArray(), "application/zip");
    }

    /** The gallery as the circle page's publish menu (its item 3) opens it, once it shows the templates. */
    private AlbumGalleryActivity openGallery() throws Exception {
        Map<String, Object> circle = Reply.map("cir_id", "78", "cir_name", "相册圈", "cir_desc", "", "square_id", "1", "is_hot", 0, "cover_img", "");
        CircleDetailActivity.start(AppProcess.open(MenGenderWarningActivity.class, null), new Gson().fromJson(new Gson().toJson(circle), CircleInfo.class));
        AppProcess.next(CircleDetailActivity.class).onItemClick(null, 3);
        AlbumGalleryActivity gallery = AppProcess.next(AlbumGalleryActivity.class);
        AppProcess.until(() -> gallery.mViewPager.getAdapter() != null);
        return gallery;
    }

    @Test
    public void aFreeTemplatesMvOfMyPhotosIsRenderedUpToTheEnginesLicenceCheck() throws Exception {
        signInFace();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        template("春日", 0, 0);
        AlbumGalleryActivity gallery = openGallery();
        gallery.findViewById(R.id.gallery_tv_make).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_tv_local).performClick();
        Intent picker = shadowOf(gallery).getNextStartedActivityForResult().intent;
        ArrayList<String> mine = new ArrayList<>(Arrays.asList(photo("p1", 80).getPath(), photo("p2", 90).getPath()));
        shadowOf(gallery).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_selection_path", mine));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        FaceMVMakerActivity maker = AppProcess.next(FaceMVMakerActivity.class);
        SeekBar played = maker.findViewById(R.id.progressSB);
        waitFor(() -> played.getMax() > 0);   // the template's MV downloaded and its preview of my photos plays

        String refused = "视频生成失败(" + VirtualVideo.RESULT_APPVERIFY_ERROR + ")";
        waitFor(() -> {   // saving: a tap while the preview's own export runs is let pass
            maker.findViewById(R.id.savePicTV).performClick();
            return refused.equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(2, maker.getMaterialPaths().size());
    }
}
