package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.video.LocalPortliosVideoManager;
import com.ixrotro.android.tapai.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/** The local portfolio, opened as the drawer opens it: browse a saved video and publish it again, or delete it. */
@RunWith(RobolectricTestRunner.class)
public class LocalPortfolioActivityTest {
    private File video;

    @Before
    public void setUp() throws Exception {
        AppProcess.start();
        File recorded = new File(AppConstant.tmpVideoDir, "mood.mp4");
        recorded.getParentFile().mkdirs();
        Files.write(recorded.toPath(), new byte[]{1, 2, 3});
        LocalPortliosVideoManager.saveVideoPortlios2(recorded.getPath(), "开心", "c7", "0", true);
        video = new File(AppConstant.videoPortfolioDir).listFiles((dir, name) -> name.endsWith(".mp4"))[0];
    }

    @After
    public void tearDown() {
        AppProcess.end();
    }

    private LocalPortfolioActivity open() {
        Activity host = AppProcess.open(Activity.class, null);
        BaseActivity.start2(host, LocalPortfolioActivity.class);
        LocalPortfolioActivity activity = AppProcess.open(LocalPortfolioActivity.class, shadowOf(host).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static View firstItem(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.portfolioRV);
        assertEquals(1, grid.getAdapter().getItemCount());
        return grid.getChildAt(0);
    }

    @Test
    public void savedVideoIsBrowsedAndPublishedAgain() {
        LocalPortfolioActivity activity = open();
        firstItem(activity).performClick();

        Intent browse = shadowOf(activity).getNextStartedActivity();
        VideoBrowserActivity browser = AppProcess.open(VideoBrowserActivity.class, browse);
        assertEquals("1/1", ((TextView) browser.findViewById(R.id.toolbar_center_title)).getText().toString());
        browser.findViewById(R.id.goPubVideoIMG).performClick();

        Intent publish = shadowOf(browser).getNextStartedActivity();
        assertEquals(VideoPublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(video.getPath(), publish.getStringExtra("video_path"));
    }

    @Test
    public void selectedVideoIsDeleted() {
        LocalPortfolioActivity activity = open();
        firstItem(activity).performLongClick();
        activity.findViewById(R.id.nextTv).performClick();

        assertFalse(video.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.portfolioEmptyTV).getVisibility());
    }
}
