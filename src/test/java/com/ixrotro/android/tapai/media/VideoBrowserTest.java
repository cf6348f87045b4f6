package com.ixrotro.android.tapai.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.video.LocalPortliosVideoManager;
import com.ixrotro.android.tapai.ui.activity.LocalPortfolioActivity;
import com.ixrotro.android.tapai.ui.activity.VideoBrowserActivity;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.video.record.MediaInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

/** Saved videos browsed from the local portfolio: the user deletes the shown one, and the next stays. */
@RunWith(RobolectricTestRunner.class)
public class VideoBrowserTest {
    private final String prefix = "v" + UUID.randomUUID();

    @Before
    public void setUp() throws Exception {
        AppProcess.start();
        for (String name : new String[] {"a", "b"}) {
            File recorded = new File(AppConstant.tmpVideoDir, prefix + name + ".mp4");
            recorded.getParentFile().mkdirs();
            Files.write(recorded.toPath(), new byte[] {1, 2, 3});
            LocalPortliosVideoManager.saveVideoPortlios2(recorded.getPath(), "心情" + name, "c7", "0", true);
        }
    }

    @After
    public void tearDown() {
        AppProcess.end();
        for (File saved : new File(AppConstant.videoPortfolioDir).listFiles((dir, name) -> name.startsWith(prefix))) {
            saved.delete();
        }
    }

    @Test
    public void deletesTheShownVideo() {
        Activity host = AppProcess.open(Activity.class, null);
        BaseActivity.start2(host, LocalPortfolioActivity.class);
        LocalPortfolioActivity portfolio = AppProcess.open(LocalPortfolioActivity.class, shadowOf(host).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        RecyclerView grid = portfolio.findViewById(R.id.portfolioRV);
        BaseRecycleAdapter<?> videos = (BaseRecycleAdapter<?>) grid.getAdapter();
        File shown = new File(((MediaInfo) videos.getItem(0)).filePath);
        File other = new File(((MediaInfo) videos.getItem(1)).filePath);
        grid.getChildAt(0).performClick();

        VideoBrowserActivity browser = AppProcess.open(VideoBrowserActivity.class, shadowOf(portfolio).getNextStartedActivity());
        TextView title = browser.findViewById(R.id.toolbar_center_title);
        assertEquals("1/2", title.getText().toString());
        browser.findViewById(R.id.deleteIMG).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(shown.exists());
        assertTrue(other.exists());
        assertEquals("1/1", title.getText().toString());
    }
}
