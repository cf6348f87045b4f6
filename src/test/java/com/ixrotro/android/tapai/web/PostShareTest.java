package com.ixrotro.android.tapai.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.activity.VideoDetailActivity;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.ShareDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.Reply;
import backend.Store;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/** Sharing a post from its detail screen: the platform picked in the share panel gets the post's words and page. */
@RunWith(RobolectricTestRunner.class)
public class PostShareTest {

    @After
    public void tearDown() {
        AppProcess.end();
    }

    @Test
    public void aVideoPostSharedToQqCarriesItsWordsAndPage() throws Exception {
        Map<String, Object> me = Web.signedIn();
        String vodId = (String) Store.insert("posts", "vod_id", Reply.map("type", "video", "uid", me.get("uid"),
                "content", "海边的日落", "create_time", System.currentTimeMillis() / 1000, "square_id", "1",
                "video_play_url", "http://localhost/none.mp4", "cover_url", "")).get("vod_id");
        VideoDetailActivity.launch(AppProcess.open(MainActivity.class, null), null, vodId, null);
        VideoDetailActivity page = AppProcess.next(VideoDetailActivity.class);
        AppProcess.settle();
        page.findViewById(R.id.shareBarIMG).performClick();
        AppProcess.until(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.qqShareTV).performClick();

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
    }
}
