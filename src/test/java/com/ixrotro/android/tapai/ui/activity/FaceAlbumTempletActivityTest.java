package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertTrue;

import com.ixrotro.android.tapai.AppProcess;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Reply;
import backend.Store;

/** The album templates list: templates by style, pulled down to refresh and up for more. */
@RunWith(RobolectricTestRunner.class)
public class FaceAlbumTempletActivityTest extends FaceTestBase {
    private String template;

    @After
    public void removeTemplate() {
        if (template != null) Store.table("albumTemplates").remove(template);
    }

    @Test
    public void aPullDownEndsItsRefreshAndAPullUpItsLoad() throws Exception {
        signInFace();
        template = (String) Store.insert("albumTemplates", "id", Reply.map("name", "春日", "style_id", "2", "is_pay", 0, "is_ad", 0,
                "mix_img_count", 2, "multi", 0, "make_mode", 1, "mvType", "2", "preview_pic", "", "preview_mp4", "")).get("id");
        FaceAlbumTempletActivity page = openPage("TPAEListPG", FaceAlbumTempletActivity.class);
        rows(page.mRecyclerView, 2);   // the first template as the header, then the list
        List<RefreshState> states = AppProcess.states(page.mRefreshLayout);
        assertTrue(pullEndsIn(page.mRefreshLayout, states, 800, RefreshState.RefreshFinish));
        assertTrue(pullEndsIn(page.mRefreshLayout, states, -800, RefreshState.LoadFinish));   // no second page
        removeTemplate();   // no template any more
        assertTrue(pullEndsIn(page.mRefreshLayout, states, 800, RefreshState.RefreshFinish));
    }
}
