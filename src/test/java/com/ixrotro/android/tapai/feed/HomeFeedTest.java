package com.ixrotro.android.tapai.feed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.activity.SplashActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Store;

/** The home screen's discover tab lists the server's posts (a mood video shows its cover words, in its cover's shape), as the app opens from its launcher. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private Application app;
    private Map<String, Object> poster;

    @Before
    public void setUp() {
        Feed.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        AppProcess.end();
        Store.table("posts").values().removeIf(p -> poster.get("uid").equals(p.get("uid")));
        Store.table("users").remove(poster.get("uid"));
    }

    @Test
    public void theDiscoverTabListsANewPost() throws Exception {
        poster = Feed.user("拍客");
        Feed.post(poster, "video", "心情", "video_play_url", "http://localhost/none.mp4", "cover_url", "",
                "mood_text", "[00:00.00][00:02.10]山里的第一场雪", "cover_content", "山里的第一场雪", "image_width", 720, "image_height", 960);
        AppProcess.open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent[] next = new Intent[1];
        long end = System.currentTimeMillis() + 30000;
        do {
            assertTrue("main screen not opened", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        } while ((next[0] = shadowOf(app).getNextStartedActivity()) == null || next[0].getComponent() == null
                || !next[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        MainActivity main = AppProcess.open(MainActivity.class, next[0]);
        AppProcess.until(() -> main.findViewById(R.id.recylerView) != null);
        RecyclerView list = main.findViewById(R.id.recylerView);
        assertTrue(Feed.listShows(list, "山里的第一场雪"));
        View card;
        TextView words;
        for (int row = 0; ; row++) {   // the new post's card, among the posts other tests left
            card = Feed.row(list, row);
            words = card.findViewById(R.id.tv_desc);
            if (words != null && words.getText().toString().contains("山里的第一场雪")) break;
        }
        assertEquals("山里的第一场雪", words.getText().toString());   // its cover words, without the voice tags
        ViewGroup.LayoutParams cover = card.findViewById(R.id.layout_video_cover).getLayoutParams();
        assertEquals(cover.width * 960 / 720, cover.height);   // the cover's own shape

        // a page of newer posts: pulled down, the first page is theirs; pulled up at its end, the next page brings this one
        for (int i = 0; i < 20; i++) {
            Feed.post(poster, "video", "心情", "video_play_url", "http://localhost/none.mp4", "cover_url", "", "mood_text", "新帖" + i);
        }
        List<RefreshState> states = AppProcess.states((SmartRefreshLayout) list.getParent());
        AppProcess.pull((View) list.getParent(), 800);
        AppProcess.until(() -> Feed.listShows(list, "新帖19"));
        assertFalse(Feed.listShows(list, "山里的第一场雪"));
        assertTrue(states.contains(RefreshState.RefreshFinish));   // the header's spinner stopped
        AppProcess.pull((View) list.getParent(), -800);
        AppProcess.until(() -> Feed.listShows(list, "山里的第一场雪"));
        assertTrue(states.contains(RefreshState.LoadFinish));   // and the footer's

        // hidden by a fragment transaction, the home page's analytics page ends; shown again, it starts
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        main.getSupportFragmentManager().beginTransaction().hide(home).commitNow();
        assertEquals("page end MainFragment", lastPage());
        main.getSupportFragmentManager().beginTransaction().show(home).commitNow();
        assertEquals("page start MainFragment", lastPage());
    }

    private static String lastPage() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobclickAgent");
        return logs.get(logs.size() - 1).msg;
    }
}
