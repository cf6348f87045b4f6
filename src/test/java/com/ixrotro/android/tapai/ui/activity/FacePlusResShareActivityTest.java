package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.Reply;
import backend.Store;

/**
 * The face-plus material platform: shared sets are listed, my own six photos go to the server for review, and my
 * submissions are listed, an accepted one with the posters I share it by.
 */
@RunWith(RobolectricTestRunner.class)
public class FacePlusResShareActivityTest extends FaceTestBase {

    @After
    public void removeMySets() {
        if (user != null) Store.table("facePlusSets").values().removeIf(set -> user.get("uid").equals(set.get("uid")));
    }

    private FacePlusResShareActivity open() throws Exception {
        return openPage("FaceHomeSharedMaterial", FacePlusResShareActivity.class);
    }

    private static void sharedSet(String name) {
        Store.insert("facePlusSets", "style_id", Reply.map("status", 1, "project_name", name, "cover_url", "", "uid", "1"));
    }

    /** The submit page opened from the list, with the given number of photos picked. */
    private FacePlusSubmitMyOwnPicActivity submitPage(FacePlusResShareActivity list, int photos) throws Exception {
        AppProcess.tap(list.uploadImage);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        FacePlusSubmitMyOwnPicActivity page = AppProcess.open(FacePlusSubmitMyOwnPicActivity.class, intent);
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < photos; i++) paths.add(photo("set" + i, 40 + i).getPath());
        page.onActivityResult(66, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_selection_path", paths));
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void sharedSetsAreListedAndMySixPhotosAreSubmittedForReview() throws Exception {
        sharedSet("春日写真");
        sharedSet("校园写真");
        signIn("0");
        FacePlusResShareActivity list = open();
        rows(list.mRecyclerView, 4); // header, two sets, footer
        waitFor(() -> "0".equals(list.setNumText.getText().toString()));
        assertEquals("她Face+素材共享平台", ((TextView) list.findViewById(R.id.toolbar_center_title)).getText().toString());

        FacePlusSubmitMyOwnPicActivity page = submitPage(list, 6);
        assertEquals("提交我的写真套系照片", ((TextView) page.findViewById(R.id.toolbar_center_title)).getText().toString());
        FutureTask<Void> report = new FutureTask<>(() -> page.showProgress(0), null); // as the upload task reports, from its thread
        new Thread(report).start();
        report.get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.lt_progress.getVisibility());
        AppProcess.tap(page.btn_submit);
        waitFor(() -> mySets().size() == 1);
        Map<String, Object> mine = mySets().get(0);
        assertEquals(3, mine.get("status"));
        assertEquals(6, ((List<?>) mine.get("posters")).size());
    }

    @Test
    public void leavingTheSubmitPageJustAfterTheServerTookMyPhotosEndsIt() throws Exception {
        signIn("0");
        FacePlusSubmitMyOwnPicActivity page = submitPage(open(), 6);
        AppProcess.tap(page.btn_submit);
        waitFor(() -> mySets().size() == 1);
        AppProcess.settle();   // the server's answer is in, the clock not moved on
        page.onBackPressed();
        AppProcess.end();   // the page gone
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(page.isDestroyed());
    }

    private List<Map<String, Object>> mySets() {
        List<Map<String, Object>> mine = new ArrayList<>();
        synchronized (Store.table("facePlusSets")) {   // the backend adds to it from its own thread
            for (Map<String, Object> set : Store.table("facePlusSets").values()) {
                if (user.get("uid").equals(set.get("uid"))) mine.add(set);
            }
        }
        return mine;
    }

    @Test
    public void fewerThanSixPhotosAreNotSubmittedAndASignedOutUserIsSentToLogIn() throws Exception {
        signIn("0");
        FacePlusSubmitMyOwnPicActivity page = submitPage(open(), 5);
        AppProcess.tap(page.btn_submit);
        ShadowLooper.idleMainLooper();
        assertEquals("请至少上传6张照片哦", ShadowToast.getTextOfLatestToast());
        assertTrue(mySets().isEmpty());

        UserDataManager.clearUserData();
        FacePlusResShareActivity list = open();
        AppProcess.tap(list.uploadImage);
        AppProcess.next(LoginActivity.class);
    }

    @Test
    public void mySubmissionsAreListedAndAnAcceptedOneMakesItsSharingPoster() throws Exception {
        signIn("0");
        byte[] poster = Files.readAllBytes(photo("poster", 60).toPath());
        List<String> posters = new ArrayList<>();
        for (String name : Arrays.asList("p1", "p2", "p3")) posters.add(Backend.url() + Store.saveFile("/files/" + name + ".jpg", poster, "image/jpeg"));
        Store.insert("facePlusSets", "style_id", Reply.map("status", 1, "project_name", "我的春日", "share_title", "一起拍春日写真",
                "cover_url", posters.get(0), "posters", posters, "uid", user.get("uid"), "gold", 30, "use_count", 12));
        Store.insert("facePlusSets", "style_id", Reply.map("status", 3, "project_name", "我的校园", "cover_url", posters.get(1),
                "posters", posters, "uid", user.get("uid")));

        FacePlusMySharedMaterialActivity mine = openPage("MySharedMaterial", FacePlusMySharedMaterialActivity.class);
        assertEquals("我的共享素材", ((TextView) mine.findViewById(R.id.toolbar_center_title)).getText().toString());
        RecyclerView list = rows(mine.mRecyclerView, 2); // the newest (in review) first, then the accepted one
        list.scrollToPosition(1);
        rows(list, 2);
        TextView title = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_style_title);
        assertEquals("我的春日", title.getText().toString());
        assertEquals("12", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_people_num)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_down_poster).performClick();
        FacePlusProductionSharingPosterActivity page = AppProcess.next(FacePlusProductionSharingPosterActivity.class);
        waitFor(() -> "（1/3)".equals(page.tv_poster_order.getText().toString()));
        assertEquals("我的春日", page.tv_the_set_name.getText().toString());
        assertEquals("制作分享海报", ((TextView) page.findViewById(R.id.toolbar_center_title)).getText().toString());
    }

    @Test
    public void aPullDownEndsItsRefreshAndAPullUpItsLoad() throws Exception {
        Store.table("facePlusSets").values().removeIf(set -> Integer.valueOf(1).equals(set.get("status")));
        sharedSet("春日写真");
        FacePlusResShareActivity list = open();
        rows(list.mRecyclerView, 3);
        List<RefreshState> states = new ArrayList<>();
        list.mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {   // the page's own listener still answers
            @Override
            public void onRefresh(RefreshLayout layout) {
                list.refreshListener.onRefresh(layout);
            }

            @Override
            public void onLoadmore(RefreshLayout layout) {
                list.refreshListener.onLoadmore(layout);
            }

            @Override
            public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
                states.add(newState);
            }
        });
        assertTrue(pullEndsIn(list.mRefreshLayout, states, 800, RefreshState.RefreshFinish));
        assertTrue(pullEndsIn(list.mRefreshLayout, states, -800, RefreshState.LoadFinish));   // no second page

        Store.table("facePlusSets").values().removeIf(set -> Integer.valueOf(1).equals(set.get("status")));
        list.mRecyclerView.scrollToPosition(0);   // nothing shared any more, the list back at its top
        waitFor(() -> !list.mRecyclerView.canScrollVertically(-1));
        assertTrue(pullEndsIn(list.mRefreshLayout, states, 800, RefreshState.RefreshFinish));
    }
}
