package com.ixrotro.android.tapai.ui.activity;

import com.ixrotro.android.tapai.AppProcess;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.ui.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Reply;

/** My face photos, as the face service keeps them, listed in the electronic album; a tap previews one. */
@RunWith(RobolectricTestRunner.class)
public class FaceCloudPhotosActivityTest extends FaceTestBase {

    private FaceCloudPhotosActivity open() throws Exception {
        BaseActivity.start2(Robolectric.setupActivity(Activity.class), FaceCloudPhotosActivity.class);
        return AppProcess.next(FaceCloudPhotosActivity.class);
    }

    private static RecyclerView photoList(FaceCloudPhotosActivity page) {
        return page.pagerAdapter.getPage(0).getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void myFacePhotosAreListedAndOneOpensInThePreview() throws Exception {
        Map<String, Object> faceUser = signInFace();
        List<Object> photos = new ArrayList<>();
        photos.add(Reply.map("img_name", "upload/2.jpg", "img_url", backend.Backend.url() + "/files/2.jpg", "model_id", "m2", "style_id", "7"));
        photos.add(Reply.map("img_name", "upload/1.jpg", "img_url", backend.Backend.url() + "/files/1.jpg", "model_id", "m1", "style_id", "7"));
        faceUser.put("photos", photos);

        FaceCloudPhotosActivity page = open();
        assertEquals("照片", page.tabLayout.getTabAt(0).getText().toString());
        RecyclerView list = rows(photoList(page), 2);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        FaceCloudPhotoPreviewActivity preview = AppProcess.next(FaceCloudPhotoPreviewActivity.class);
        assertEquals(1, ((Map<?, ?>) preview.getIntent().getSerializableExtra("enterpage_params")).get("defSelPos"));
    }

    private static void waitForTip(FaceCloudPhotosActivity page, int tipId, String tip) throws Exception {
        waitFor(() -> {
            TextView tv = page.pagerAdapter.getPage(0).getView().findViewById(tipId);
            return tv.isShown() && tip.equals(tv.getText().toString());
        });
    }

    @Test
    public void anEmptyAlbumAndAMissingFaceAccountShowTheirStates() throws Exception {
        signInFace();
        waitForTip(open(), R.id.tv_empty_tip, "暂无照片");

        signIn("0");
        UserDataManager.saveFaceUid("0"); // a face uid the face service does not know
        FaceCloudPhotosActivity page = open();
        waitForTip(page, R.id.tv_error_tip, "照片加载失败");
        assertEquals(0, photoList(page).getAdapter().getItemCount());
    }
}
