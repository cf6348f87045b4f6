package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.lib.ui.matise.Matisse;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.internal.entity.CaptureStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.Reply;

/** The face photo list the picker opens: my cloud face photos in a grid, picked and handed back. */
@RunWith(RobolectricTestRunner.class)
public class TFacePicListActivityTest extends FaceTestBase {

    @Test
    public void aPhotoTakenWithTheCameraJoinsTheGridAndThePicks() throws Exception {
        Map<String, Object> faceUser = signInFace();
        List<Object> photos = new ArrayList<>();
        photos.add(Reply.map("img_name", "upload/1.jpg", "img_url", photo("cloud", 60).getPath()));
        faceUser.put("photos", photos);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Shoot");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter shoots = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        shoots.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, shoots);
        // a device keeps its public Pictures folder inside the external storage the file provider shares
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        Matisse.from(Robolectric.setupActivity(Activity.class)).choose(MimeType.ofImage()).countable(true)
                .capture(true).openCameraFirst(true).maxSelectable(9)
                .captureStrategy(new CaptureStrategy(true, "com.ixrotro.android.tapai.fileProvider"));

        TFacePicListActivity page = AppProcess.open(TFacePicListActivity.class, new Intent());
        ShadowActivity.IntentForResult shooting = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shooting.intent.getAction());
        RecyclerView grid = rows(page.findViewById(R.id.recyclerview), 1);   // my cloud photo, while the camera is open

        // the camera writes its photo where it was told to and comes back
        Uri output = shooting.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        Files.copy(photo("shot", 90).toPath(), shot.toPath());
        shadowOf(page).receiveResult(shooting.intent, Activity.RESULT_OK, new Intent());

        rows(grid, 2);
        assertEquals("1", ((TextView) page.findViewById(R.id.select_num)).getText().toString());
        AppProcess.tap(page.findViewById(R.id.button_apply));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(Collections.singletonList(shot.getPath()),
                shadowOf(page).getResultIntent().getStringArrayListExtra("extra_result_selection_path"));
    }
}
