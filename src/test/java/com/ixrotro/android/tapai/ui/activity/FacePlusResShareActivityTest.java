package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Reply;
import backend.Store;

/** The face-plus material platform: shared sets are listed, and my own six photos go to the server for review. */
@RunWith(RobolectricTestRunner.class)
public class FacePlusResShareActivityTest extends FaceTestBase {

    private FacePlusResShareActivity open() throws Exception {
        return openPage("FaceHomeSharedMaterial", FacePlusResShareActivity.class);
    }

    private static void sharedSet(String name) {
        Store.insert("facePlusSets", "style_id", Reply.map("status", 1, "project_name", name, "cover_url", "", "uid", "1"));
    }

    /** The submit page opened from the list, with the given number of photos picked. */
    private FacePlusSubmitMyOwnPicActivity submitPage(FacePlusResShareActivity list, int photos) throws Exception {
        list.uploadImage.performClick();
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

        FacePlusSubmitMyOwnPicActivity page = submitPage(list, 6);
        page.btn_submit.performClick();
        waitFor(() -> mySets().size() == 1);
        Map<String, Object> mine = mySets().get(0);
        assertEquals(3, mine.get("status"));
        assertEquals(6, ((List<?>) mine.get("posters")).size());
    }

    private List<Map<String, Object>> mySets() {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> set : Store.table("facePlusSets").values()) {
            if (user.get("uid").equals(set.get("uid"))) mine.add(set);
        }
        return mine;
    }

    @Test
    public void fewerThanSixPhotosAreNotSubmittedAndASignedOutUserIsSentToLogIn() throws Exception {
        signIn("0");
        FacePlusSubmitMyOwnPicActivity page = submitPage(open(), 5);
        page.btn_submit.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请至少上传6张照片哦", ShadowToast.getTextOfLatestToast());
        assertTrue(mySets().isEmpty());

        UserDataManager.clearUserData();
        FacePlusResShareActivity list = open();
        list.uploadImage.performClick();
        AppProcess.next(LoginActivity.class);
    }
}
