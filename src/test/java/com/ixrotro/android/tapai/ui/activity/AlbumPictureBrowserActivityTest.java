package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.MainPostsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.Backend;
import backend.Reply;
import backend.Store;

/** An album picture with two faces: tapping one and picking my photo has the face service merge it in; the new picture replaces the old. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPictureBrowserActivityTest extends FaceTestBase {

    @Test
    public void aTappedFaceGetsMyPhoto() throws Exception {
        signInFace();
        File local = photo("album", 120);
        String url = Backend.url() + Store.saveFile("/files/face/album" + Store.nextId() + ".jpg",
                Files.readAllBytes(local.toPath()), "image/jpeg");
        String frames = "{\"f1\":{\"x\":10,\"y\":10,\"width\":40,\"height\":40},"
                + "\"f2\":{\"x\":60,\"y\":10,\"width\":40,\"height\":40}}";
        Store.table("faces").put(url, Reply.map("msg", "ok", "img_url", url, "img_name", "upload/album.jpg",
                "style_id", "51", "model_id", "51a", "multi", "0", "template_rectangle", frames));
        Face face = new Face();
        face.img_url = url;
        face.style_id = "51";
        face.model_id = "51a";
        face.multi = "0";
        face.template_rectangle = frames;
        MainPostsInfo.Info.Imgs img = new MainPostsInfo.Info.Imgs();
        img.setImg_url(local.getPath());
        Map<String, Face> faces = new HashMap<>();
        faces.put(local.getPath(), face);
        List<MainPostsInfo.Info.Imgs> imgs = new ArrayList<>(Collections.singletonList(img));

        Activity from = Robolectric.setupActivity(Activity.class);
        AlbumPictureBrowserActivity.start(new View(from), imgs, faces, 0, from);
        AlbumPictureBrowserActivity page = AppProcess.next(AlbumPictureBrowserActivity.class);
        ViewGroup borders = page.findViewById(R.id.container_flayout);
        AppProcess.until(() -> borders.getChildCount() == 2);
        borders.getChildAt(1).performClick();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        String mine = photo("myface", 70).getPath();
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "extra_result_selection_path", new ArrayList<>(Arrays.asList(mine))));

        AppProcess.until(() -> !local.getPath().equals(img.getImg_url()));
        Map<String, Object> merged = null;
        for (Map<String, Object> made : Store.table("faces").values()) {
            if (made.get("merge_info") != null && "upload/album.jpg".equals(made.get("img_name"))) merged = made;
        }
        assertTrue(new File(img.getImg_url()).exists());
        assertEquals(Reply.map("f2", mine), merged.get("merge_info"));
        assertNotEquals(url, merged.get("img_url"));
    }

    /** On a phone set to German (a comma before the decimals) the picture opens with its face frame. */
    @Test
    public void aFaceIsFramedOnAGermanPhone() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            File local = photo("album", 120);
            Face face = new Face();
            face.multi = "0";
            face.template_rectangle = "{\"f1\":{\"x\":10,\"y\":10,\"width\":40,\"height\":40}}";
            MainPostsInfo.Info.Imgs img = new MainPostsInfo.Info.Imgs();
            img.setImg_url(local.getPath());
            Activity from = Robolectric.setupActivity(Activity.class);
            AlbumPictureBrowserActivity.start(new View(from), new ArrayList<>(Collections.singletonList(img)),
                    new HashMap<>(Collections.singletonMap(local.getPath(), face)), 0, from);
            ViewGroup borders = AppProcess.next(AlbumPictureBrowserActivity.class).findViewById(R.id.container_flayout);
            AppProcess.until(() -> borders.getChildCount() == 1);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
