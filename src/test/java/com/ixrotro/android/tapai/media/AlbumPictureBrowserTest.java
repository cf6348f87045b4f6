package com.ixrotro.android.tapai.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.ui.activity.AlbumPictureBrowserActivity;
import com.ixrotro.android.tapai.ui.activity.MovieMakerPictureEditActivity;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** An album's pictures full screen, from the album editor: the user deletes the shown one and closes, and the editor keeps the rest. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPictureBrowserTest {

    @Before
    public void setUp() {
        AppProcess.start();
    }

    @After
    public void tearDown() {
        AppProcess.end();
    }

    @Test
    public void deletesTheShownPictureFromTheAlbum() throws Exception {
        MovieMakerPictureEditActivity.startForResult(Robolectric.setupActivity(Activity.class),
                new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg")), null, new HashMap<String, Face>(), 1);
        MovieMakerPictureEditActivity editor = AppProcess.open(MovieMakerPictureEditActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView pics = editor.findViewById(R.id.picsRecyclerView);
        pics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pics.layout(0, 0, 1080, 1920);
        pics.findViewHolderForAdapterPosition(0).itemView.performClick();

        AlbumPictureBrowserActivity browser = AppProcess.open(AlbumPictureBrowserActivity.class,
                shadowOf(editor).getNextStartedActivity());
        TextView title = browser.findViewById(R.id.toolbar_center_title);
        assertEquals("1/3", title.getText().toString());
        browser.findViewById(R.id.nextImg).performClick();
        assertEquals("1/2", title.getText().toString());
        browser.onBackPressed();

        BaseRecycleAdapter<?> shown = (BaseRecycleAdapter<?>) pics.getAdapter();
        assertEquals("/sdcard/b.jpg", ((PhotoInfo) shown.getItem(0)).getPhotoPath());
        assertEquals("/sdcard/c.jpg", ((PhotoInfo) shown.getItem(1)).getPhotoPath());
        assertEquals(-999, ((PhotoInfo) shown.getItem(2)).getPhotoId());
    }
}
