package com.ixrotro.android.tapai.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.CheckBox;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.activity.UserHomeActivity;
import com.ixrotro.android.tapai.ui.activity.VideoDetailActivity;
import com.ixrotro.android.tapai.ui.custom.widget.PulDownCloseView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Store;

/** Watching a video post opened from its poster's page: it plays; liking and following the poster reach the server. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {
    private Map<String, Object> me;
    private Map<String, Object> poster;
    private Map<String, Object> video;

    @Before
    public void setUp() {
        Feed.reset();
        me = Feed.signIn("我");
        poster = Feed.user("拍客");
        video = Feed.post(poster, "video", "海边的日落", "video_play_url", "http://localhost/none.mp4", "cover_url", ""); // no cover size
    }

    @Test
    public void likingAndFollowingFromTheVideoPage() throws Exception {
        UserHomeActivity.openByUserId(RuntimeEnvironment.getApplication(), (String) poster.get("uid"));
        AppProcess.tap(Feed.row(AppProcess.next(UserHomeActivity.class).findViewById(R.id.recylerView), 0));
        VideoDetailActivity page = AppProcess.next(VideoDetailActivity.class);
        AppProcess.settle();
        TextureView player = page.findViewById(R.id.videoView);
        player.setSurfaceTexture(new SurfaceTexture(0)); // the surface a device's renderer gives the view
        player.getSurfaceTextureListener().onSurfaceTextureAvailable(player.getSurfaceTexture(), 1080, 1920);
        AppProcess.tap(page.findViewById(R.id.video_iv_play));
        AppProcess.settle();
        assertEquals(R.drawable.icon_videodetail_pause,
                shadowOf(page.findViewById(R.id.video_iv_play).getBackground()).getCreatedFromResId());

        AppProcess.tap(page.findViewById(R.id.loveBarCB));
        AppProcess.until(() -> Store.table("likes").containsKey(me.get("uid") + "/" + video.get("vod_id")));
        assertTrue(((CheckBox) page.findViewById(R.id.loveBarCB)).isChecked());
        View follow = page.findViewById(R.id.followBarTV);
        assertEquals(View.VISIBLE, follow.getVisibility());
        AppProcess.tap(follow);
        AppProcess.until(() -> Store.table("follows").values().stream()
                .anyMatch(f -> me.get("uid").equals(f.get("uid")) && poster.get("uid").equals(f.get("follow_uid"))));
        AppProcess.until(() -> follow.getVisibility() == View.GONE);
    }

    /** The page's pull-to-close root: a pull let go where it started leaves the page taking taps. */
    @Test
    public void pullLetGoWhereItStartedKeepsThePageTappable() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        PulDownCloseView root = new PulDownCloseView(host);
        View page = new View(host);
        List<View> taps = new ArrayList<>();
        page.setOnClickListener(taps::add);
        root.addView(page, 400, 400);
        host.setContentView(root);
        root.setCanTouchMove(true);
        root.setCurrentShowView(page);
        AppProcess.settle();

        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 100, 0));
        AppProcess.settle();
        root.dispatchTouchEvent(MotionEvent.obtain(t + 500, t + 500, MotionEvent.ACTION_DOWN, 100, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t + 500, t + 550, MotionEvent.ACTION_UP, 100, 100, 0));
        AppProcess.settle();
        assertEquals(1, taps.size());
    }
}
