package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertTrue;

import com.ixrotro.android.tapai.AppProcess;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Reply;
import backend.Store;

/** The album templates list: templates by style, pulled down to refresh and up for more. */
@RunWith(RobolectricTestRunner.class)
public class FaceAlbumTempletActivityTest extends FaceTestBase {
    private final List<String> templates = new ArrayList<>();

    @After
    public void removeTemplates() {
        for (String id : templates) Store.table("albumTemplates").remove(id);
    }

    private void template(String name) {
        templates.add((String) Store.insert("albumTemplates", "id", Reply.map("name", name, "style_id", "2", "is_pay", 0,
                "is_ad", 0, "mix_img_count", 2, "multi", 0, "make_mode", 1, "mvType", "2", "material_ids", "m1",
                "preview_pic", "", "preview_mp4", "", "share_desc", name)).get("id"));
    }

    @Test
    public void aPullDownEndsItsRefreshAndAPullUpItsLoad() throws Exception {
        signInFace();
        template("春日");
        FaceAlbumTempletActivity page = openPage("TPAEListPG", FaceAlbumTempletActivity.class);
        rows(page.mRecyclerView, 2);   // the first template as the header, then the list
        List<RefreshState> states = new ArrayList<>();
        page.mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {   // the page's own listener still answers
            @Override
            public void onRefresh(RefreshLayout layout) {
                page.refreshListener.onRefresh(layout);
            }

            @Override
            public void onLoadmore(RefreshLayout layout) {
                page.refreshListener.onLoadmore(layout);
            }

            @Override
            public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
                states.add(newState);
            }
        });
        AppProcess.pull(page.mRefreshLayout, 800);
        waitFor(() -> states.contains(RefreshState.None));
        assertTrue(states.contains(RefreshState.RefreshFinish));

        states.clear();
        AppProcess.pull(page.mRefreshLayout, -800);   // no second page
        waitFor(() -> states.contains(RefreshState.None));
        assertTrue(states.contains(RefreshState.LoadFinish));

        states.clear();
        removeTemplates();   // no template any more
        AppProcess.pull(page.mRefreshLayout, 800);
        waitFor(() -> states.contains(RefreshState.None));
        assertTrue(states.contains(RefreshState.RefreshFinish));
    }
}
