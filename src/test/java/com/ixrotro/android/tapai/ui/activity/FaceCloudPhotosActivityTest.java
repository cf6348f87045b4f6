package com.ixrotro.android.tapai.ui.activity;

import com.ixrotro.android.tapai.AppProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Reply;
import backend.Store;

/** My face photos and album movies, as the services keep them, listed in the electronic album; a tap previews a photo or plays a movie. */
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
        assertEquals("她拍电子相册", ((TextView) page.findViewById(R.id.toolbar_center_title)).getText().toString());
        RecyclerView list = rows(photoList(page), 2);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        FaceCloudPhotoPreviewActivity preview = AppProcess.next(FaceCloudPhotoPreviewActivity.class);
        assertEquals(1, ((Map<?, ?>) preview.getIntent().getSerializableExtra("enterpage_params")).get("defSelPos"));

        // saving makes the picture with its QR strip below it
        Store.saveFile("/files/1.jpg", Files.readAllBytes(photo("one", 80).toPath()), "image/jpeg");
        preview.findViewById(R.id.savePhotoTV).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAlbumTappedOnTheAlbumsTabPlaysItsMovie() throws Exception {
        signInFace();
        String playUrl = backend.Backend.url() + "/files/album/41.mp4";
        List<Object> albums = new ArrayList<>();
        albums.add(Reply.map("id", 41, "temp_id", 5, "cover_url", backend.Backend.url() + "/files/1.jpg",
                "play_url", playUrl, "temp_share_desc", "毕业相册", "creation_date", 1700000000L));
        user.put("albums", albums);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(playUrl), new ShadowMediaPlayer.MediaInfo(3000, 0));

        FaceCloudPhotosActivity page = open();
        View row = albumRow(page);
        assertEquals("毕业相册", ((TextView) row.findViewById(R.id.face_tv_title)).getText().toString());
        AppProcess.tap(row.findViewById(R.id.face_iv_cover));
        FaceMoviePlayActivity movie = AppProcess.next(FaceMoviePlayActivity.class);
        movie.videoView.setSurfaceTexture(new SurfaceTexture(0)); // the surface a device's renderer gives the view
        movie.videoView.getSurfaceTextureListener().onSurfaceTextureAvailable(movie.videoView.getSurfaceTexture(), 1080, 1152);
        waitFor(() -> movie.playCtrIMG.getVisibility() == View.GONE); // the album's movie plays
        assertEquals("测试用户", movie.userNameTV.getText().toString());
        movie.shareTV.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void anAlbumStillBeingMadeDoesNotPlayAndDeletingItRemovesItFromTheServer() throws Exception {
        signInFace();
        List<Object> albums = new ArrayList<>();
        albums.add(Reply.map("id", 42, "temp_id", 5, "cover_url", "", "play_url", "", "temp_share_desc", "生成中的相册"));
        user.put("albums", albums);

        FaceCloudPhotosActivity page = open();
        View row = albumRow(page);
        AppProcess.tap(row.findViewById(R.id.face_iv_cover));
        AppProcess.until(() -> "特效相册播放地址正在生成中，请稍候刷新观看".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppProcess.tap(row.findViewById(R.id.face_iv_delete));
        waitForTip(page, 1, R.id.tv_empty_tip, "暂无特效相册");
        assertTrue(albums.isEmpty());
    }

    /** The first row of the albums tab, once the tab is chosen and its list loaded. */
    private static View albumRow(FaceCloudPhotosActivity page) {
        page.tabLayout.getTabAt(1).select();
        return rows(page.pagerAdapter.getPage(1).getView().findViewById(R.id.recyclerview), 1).findViewHolderForAdapterPosition(0).itemView;
    }

    private static void waitForTip(FaceCloudPhotosActivity page, int tab, int tipId, String tip) throws Exception {
        waitFor(() -> {
            TextView tv = page.pagerAdapter.getPage(tab).getView().findViewById(tipId);
            return tv.isShown() && tip.equals(tv.getText().toString());
        });
    }

    @Test
    public void anEmptyAlbumAndAMissingFaceAccountShowTheirStates() throws Exception {
        signInFace();
        waitForTip(open(), 0, R.id.tv_empty_tip, "暂无照片");

        signIn("0");
        UserDataManager.saveFaceUid("0"); // a face uid the face service does not know
        FaceCloudPhotosActivity page = open();
        waitForTip(page, 0, R.id.tv_error_tip, "照片加载失败");
        assertEquals(0, photoList(page).getAdapter().getItemCount());
    }
}
