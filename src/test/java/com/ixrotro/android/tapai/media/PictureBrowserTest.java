package com.ixrotro.android.tapai.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.MainPostsInfo;
import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.ui.activity.AlbumPictureBrowserActivity;
import com.ixrotro.android.tapai.ui.activity.MovieMakerPictureEditActivity;
import com.ixrotro.android.tapai.ui.activity.PictureBrowserActivity;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.utils.EncryptUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Pictures full screen: a post's, paged through, and one that is already saved kept once; an album's,
 * from the album editor, where the user deletes the shown one and closes, and the editor keeps the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureBrowserTest {
    private File saved;

    @Before
    public void setUp() {
        AppProcess.start();
    }

    @After
    public void tearDown() {
        AppProcess.end();
        if (saved != null) saved.delete();
    }

    @Test
    public void pagesThroughThePicturesAndKeepsASavedOneOnce() throws Exception {
        List<MainPostsInfo.Info.Imgs> imgs = new ArrayList<>();
        for (String url : new String[] {"http://localhost/a.png", "http://localhost/b.png"}) {
            MainPostsInfo.Info.Imgs img = new MainPostsInfo.Info.Imgs();
            img.setImg_url(url);
            imgs.add(img);
        }
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        PictureBrowserActivity.open(new View(post), imgs, 0, "0", true, post);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PictureBrowserActivity browser = AppProcess.open(PictureBrowserActivity.class, intent);
        TextView count = browser.findViewById(R.id.loopadbar_ad_count);
        assertEquals("1/2", count.getText().toString());

        ((ViewPager) browser.findViewById(R.id.loopadbar_viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", count.getText().toString());

        saved = new File(AppConstant.postTextImagesDir, EncryptUtil.md5("http://localhost/b.png") + ".png");
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        browser.findViewById(R.id.loopadbar_ad_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("图片已经保存过了", ShadowToast.getTextOfLatestToast());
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
