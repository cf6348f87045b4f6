package com.ixrotro.android.tapai.ui.activity;

import com.ixrotro.android.tapai.AppProcess;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.ui.adapter.FaceStylePreviewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.Reply;
import backend.Store;

/** My photo previewed in a style set: the face service swaps it into each of the set's pictures; a paid set stays locked. */
@RunWith(RobolectricTestRunner.class)
public class FaceStylePicsActivityTest extends FaceTestBase {

    private FaceStylePicsActivity preview(String styleId, int payed) throws Exception {
        Store.table("faceStyles").put(styleId, Reply.map("style_id", styleId, "project_name", "写真" + styleId, "payed", payed,
                "models", Arrays.asList(styleId + "a", styleId + "b", styleId + "c")));
        FaceStyle style = new FaceStyle();
        style.style_id = styleId;
        style.project_name = "写真" + styleId;
        String photo = photo("me" + styleId, 50).getPath();
        FaceStylePicsActivity.start(Robolectric.setupActivity(Activity.class), style, photo, photo, true);
        return AppProcess.next(FaceStylePicsActivity.class);
    }

    @Test
    public void myPhotoIsSwappedIntoEachPictureOfTheSet() throws Exception {
        signInFace();
        FaceStylePicsActivity page = preview("31", 0);
        waitFor(() -> page.viewPager.getAdapter().getCount() == 3);
        assertEquals("1/3", page.curPistionTV.getText().toString());
        FaceStylePreviewPagerAdapter pictures = (FaceStylePreviewPagerAdapter) page.viewPager.getAdapter();
        for (int i = 0; i < 3; i++) {
            assertEquals("31" + "abc".charAt(i), pictures.getFace(i).model_id);
            assertEquals("31", Store.table("faces").get(pictures.getFace(i).img_url).get("style_id"));
        }
    }

    @Test
    public void aPaidSetNotBoughtShowsTheErrorState() throws Exception {
        signInFace();
        FaceStylePicsActivity page = preview("32", 1);
        waitFor(() -> page.noDataStateView.isShown()
                && "数据加载异常，请刷新重试".equals(((TextView) page.noDataStateView.findViewById(R.id.tv_error_tip)).getText().toString()));
        assertEquals(0, page.viewPager.getAdapter().getCount());
    }
}
