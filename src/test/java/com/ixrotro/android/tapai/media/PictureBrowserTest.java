package com.ixrotro.android.tapai.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MainPostsInfo;
import com.ixrotro.android.tapai.ui.activity.PictureBrowserActivity;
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
import java.util.List;

/** A post's pictures full screen: paging through them, and saving one that is already saved. */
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
}
