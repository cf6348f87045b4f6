package com.ixrotro.android.tapai.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.PostShareUtil;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareContent;
import com.ixrotro.android.tapai.ui.activity.InviteFriendsActivity;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.activity.VideoDetailActivity;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.ShareDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.Reply;
import backend.Store;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/**
 * Sharing a post from its detail screen: the platform picked in the share panel gets the post's words and page; the
 * panel's advert strip shows my invite code and opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class PostShareTest {

    @After
    public void tearDown() {
        AppProcess.end();
        Store.table("shareSettings").remove("panel");
    }

    @Test
    public void aVideoPostSharedToQqCarriesItsWordsAndPage() throws Exception {
        Map<String, Object> me = Web.signedIn();
        Store.table("shareSettings").put("panel", Reply.map("image", "", "link", "{\"pcode\":\"InviteFriends\"}", "show_code", "1"));
        String vodId = (String) Store.insert("posts", "vod_id", Reply.map("type", "video", "uid", me.get("uid"),
                "content", "海边的日落", "create_time", System.currentTimeMillis() / 1000, "square_id", "1",
                "video_play_url", "http://localhost/none.mp4", "cover_url", "")).get("vod_id");
        VideoDetailActivity.launch(AppProcess.open(MainActivity.class, null), null, vodId, null);
        VideoDetailActivity page = AppProcess.next(VideoDetailActivity.class);
        AppProcess.settle();
        page.findViewById(R.id.shareBarIMG).performClick();
        AppProcess.until(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.qqShareTV).performClick();

        // The stand-in answers on the main looper: listen there in the app's place to see what it was handed.
        HashMap<String, Object> shared = new HashMap<>();
        ShareSDK.getPlatform(QQ.NAME).setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                shared.putAll(res);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        AppProcess.until(() -> !shared.isEmpty());
        assertEquals("【视频】海边的日落", shared.get("text"));
        assertTrue(String.valueOf(shared.get("titleUrl")).contains("id=" + vodId));

        assertEquals(me.get("uid"), ((TextView) panel.findViewById(R.id.inviteCode)).getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the panel takes one tap in half a second
        panel.findViewById(R.id.shareAdvert).performClick();
        AppProcess.next(InviteFriendsActivity.class);
    }

    @Test
    public void aCoverAlreadySharedWithItsBadgeIsStillSharedAsThePostsCover() throws Exception {
        Web.signedIn();
        String cover = Backend.url() + Store.saveFile("/files/cover.png", Reply.png(1080, 720, 0x3366cc), "image/png");
        ShareContent badged = new ShareContent();
        PostShareUtil.applyBackground(true, badged, cover, new ShareDialog.SimpleOnShareListener());
        AppProcess.until(() -> badged.imageData != null);
        ShareContent texted = new ShareContent();
        PostShareUtil.applyBackgroundWithText(texted, cover, "", new ShareDialog.SimpleOnShareListener());   // a post of pictures only
        AppProcess.until(() -> texted.imageData != null);

        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile((String) texted.imageData, size);
        assertEquals(540, size.outWidth);   // the cover at 540x360, not the small badged one
        assertEquals(360, size.outHeight);
    }
}
