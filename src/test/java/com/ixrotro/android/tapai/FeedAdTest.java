package com.ixrotro.android.tapai;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ixrotro.android.tapai.StartTest.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotro.android.tapai.data.cache.IAppCache;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.thirdpart.ad.GDTADHepler;
import com.ixrotro.android.tapai.ui.activity.GoldShopActivity;
import com.ixrotro.android.tapai.ui.activity.ImageTextDetailsActivity;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.activity.SplashActivity;
import com.ixrotro.android.tapai.ui.activity.WebViewActivity;
import com.ixrotro.android.tapai.ui.adapter.comment.AdItemView;
import com.ixrotro.android.tapai.ui.adapter.feed.FeedAdapter;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.AppQuitAdDialog;
import com.ixrotro.android.tapai.ui.fragments.WebViewFragment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Reply;
import backend.Store;

/** The ads the app shows in its own screens, from the operator's placements on the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppProcess.start();
        shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION);
        // a new process: no placements fetched yet, none cached
        forgetFetchedPlacements();
        IAppCache.getInstance().remove("CACHE_KEY_ADCONFIG");
    }

    @After
    public void tearDown() {
        AppProcess.end();
        Store.table("adPlaces").clear();   // other tests' feeds stay without ads
        Store.table("topAds").clear();
        Store.table("adInfos").clear();
        Store.table("squares").remove("1");
    }

    @Test
    public void theHomeFeedShowsAGdtAdWhereThePlacementPutsItAndTheUserClosesIt() throws Exception {
        Store.insert("adPlaces", "id", Reply.map("adv_id", "8001", "show_mode", "1", "status", "1",
                "first_pos", 2, "step_size", 3, "ad_type", 0));
        // the square's tab beside it opens too: its feed, of no placement of show mode "2", carries no ad rows
        Store.table("squares").put("1", Reply.map("square_id", "1", "square_name", "日常"));
        Object uid = Store.insert("users", "uid", Reply.map("name", "小林", "token", UUID.randomUUID().toString())).get("uid");
        for (int i = 1; i <= 3; i++) {
            Store.insert("posts", "vod_id", Reply.map("type", "text", "uid", uid, "content", "帖子" + i,
                    "create_time", System.currentTimeMillis() / 1000, "square_id", "1"));
        }
        MainActivity main = openMain();
        RecyclerView[] feed = new RecyclerView[1];
        until(() -> (feed[0] = homeFeed(main.getWindow().getDecorView())) != null && feed[0].getAdapter().getItemCount() >= 5);
        // the newest posts first: an ad after the first two of them
        FeedAdapter adapter = (FeedAdapter) feed[0].getAdapter();
        StringBuilder rows = new StringBuilder();
        int at = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            if (type == 1314 || ((MainVedioListItem) adapter.getItem(i)).getVod_id() != null) rows.append(type == 1314 ? "A" : "P");
            if (type == 1314 && at < 0) at = i;
        }
        assertTrue(rows.toString(), rows.toString().startsWith("PPAP"));
        feed[0].scrollToPosition(at);
        final int adAt = at;
        ViewGroup[] shown = new ViewGroup[1];
        until(() -> feed[0].findViewHolderForAdapterPosition(adAt) != null
                && (shown[0] = feed[0].findViewHolderForAdapterPosition(adAt).itemView.findViewById(R.id.express_ad_container)).getChildCount() == 1);
        ViewGroup container = shown[0];
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        assertTrue(container.isShown());
        assertEquals("广告", ((TextView) ad.getChildAt(0)).getText().toString());

        ad.getChildAt(1).performClick();   // the ad's close mark
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void theHomeFeedOpensWithTheTopBannerAndItsAdOpensItsPage() throws Exception {
        Store.insert("topAds", "id", Reply.map("title", "金币商城", "subtitle", "好物换不停", "title_color", "#FF5500",
                "link", "{\"pcode\":\"GoldShopPG\"}"));
        MainActivity main = homeWithAPost();
        RecyclerView[] feed = new RecyclerView[1];
        RecyclerView[] banner = new RecyclerView[1];
        until(() -> (feed[0] = homeFeed(main.getWindow().getDecorView())) != null && feed[0].findViewHolderForAdapterPosition(0) != null
                && (banner[0] = feed[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemTopAd_RV)).getChildCount() == 1);
        View ad = banner[0].getChildAt(0);
        assertEquals("金币商城", ((TextView) ad.findViewById(R.id.itemAD_tvTitle)).getText().toString());
        assertEquals("好物换不停", ((TextView) ad.findViewById(R.id.itemAD_tvContent)).getText().toString());
        assertTrue(ad.findViewById(R.id.itemAD_tvTitle).getWidth() > 0);

        ad.performClick();
        assertEquals(GoldShopActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTopBannerWithAShortTitleColourStillShows() throws Exception {
        Store.insert("topAds", "id", Reply.map("title", "金币商城", "subtitle", "好物换不停", "title_color", "#f50"));
        MainActivity main = homeWithAPost();
        RecyclerView[] feed = new RecyclerView[1];
        RecyclerView[] banner = new RecyclerView[1];
        until(() -> (feed[0] = homeFeed(main.getWindow().getDecorView())) != null && feed[0].findViewHolderForAdapterPosition(0) != null
                && (banner[0] = feed[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemTopAd_RV)).getChildCount() == 1);
        assertEquals("金币商城", ((TextView) banner[0].getChildAt(0).findViewById(R.id.itemAD_tvTitle)).getText().toString());
    }

    @Test
    public void aPostWithFourCommentsShowsTheDetailAdOfItsPlacementAndATapOpensTheAdsPage() throws Exception {
        Store.insert("adPlaces", "id", Reply.map("adv_id", "8201", "show_mode", "4", "status", "1",
                "show_params", Arrays.asList("2"), "first_pos", 0, "step_size", 0, "ad_type", 0));
        Store.insert("adInfos", "id", Reply.map("title", "夏日特卖", "image", Backend.url() + Store.saveFile("/files/ad.png", Reply.png(540, 300, 0), "image/png"),
                "android_url", "http://localhost/sale"));
        Object uid = Store.insert("users", "uid", Reply.map("name", "小林", "token", UUID.randomUUID().toString())).get("uid");
        Object postId = Store.insert("posts", "vod_id", Reply.map("type", "text", "uid", uid, "content", "图文帖子",
                "create_time", System.currentTimeMillis() / 1000, "square_id", "1")).get("vod_id");
        for (int i = 1; i <= 4; i++) {
            Store.insert("comments", "comment_id", Reply.map("vod_id", postId, "from_uid", uid, "comment", "评论" + i,
                    "type", "1", "create_time", System.currentTimeMillis() / 1000));
        }
        MainActivity main = openMain();   // the launch fetches the placements
        until(() -> GDTADHepler.getAdConfigs() != null);

        ImageTextDetailsActivity.launch(main, (String) postId);
        ImageTextDetailsActivity page = AppProcess.open(ImageTextDetailsActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView list = page.findViewById(R.id.recyclerView);
        ViewGroup[] ads = new ViewGroup[1];
        until(() -> {
            // the header row is taller than the screen: the list laid out long enough for the comments' header row
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920 * 4);
            return (ads[0] = list.findViewById(R.id.adContainer)) != null && ads[0].getChildCount() == 1
                    && ((ImageView) ads[0].findViewById(R.id.express_iv_ad_container)).getDrawable() != null;   // its picture sized to the screen
        });
        View ad = ads[0].getChildAt(0);
        assertTrue(ad instanceof AdItemView && ad.getVisibility() == View.VISIBLE);
        assertTrue(ad.findViewById(R.id.express_iv_ad_container).getHeight() > 0);

        ad.findViewById(R.id.express_iv_ad_container).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost/sale", ((Map<?, ?>) web.getSerializableExtra("enterpage_params")).get(WebViewFragment.INTENT_PARAM_URL));
    }

    @Test
    public void backOnTheHomeScreenShowsTheExitAdOfItsPlacementAndATapOpensItsPage() throws Exception {
        Store.insert("adPlaces", "id", Reply.map("adv_id", "8401", "show_mode", "5", "status", "1", "first_pos", 0, "step_size", 0,
                "image", Backend.url() + Store.saveFile("/files/ads/quit.png", png(), "image/png"), "link", "{\"pcode\":\"GoldShopPG\"}"));
        MainActivity main = openMain();   // the launch fetches the placements
        until(() -> GDTADHepler.getAdConfigs() != null);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit instanceof AppQuitAdDialog && quit.isShowing());
        ImageView ad = quit.findViewById(R.id.dialog_iv_ad);
        until(() -> ad.getDrawable() != null);

        ad.performClick();
        assertEquals(GoldShopActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(quit.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aPlacementOfTheInHouseAdLibraryShowsItsAdInTheHomeFeed() throws Exception {
        Store.insert("adPlaces", "id", Reply.map("adv_id", "8301", "show_mode", "1", "status", "1",
                "first_pos", 0, "step_size", 5, "ad_type", 1));
        // the app's ad policy on the ad service: its feed unit plays Pangle's unit
        Object policy = Store.insert("adConfigs", "id", Reply.map("appId", "YOUR_AD_APP_ID", "paramCode", 610200, "paramValue",
                Reply.map("report", false, "vendors", Reply.map("tt", Reply.map("appId", "5001")), "units",
                        Reply.map("n1", Reply.map("vendors", Arrays.asList(Reply.map("vendor", "tt", "unitId", "946001", "weight", 1))))))).get("id");
        try {
            app.onCreate();   // the process starts: AdSdk fetches the policy
            MainActivity main = homeWithAPost();
            RecyclerView[] feed = new RecyclerView[1];
            ViewGroup[] shown = new ViewGroup[1];
            until(() -> (feed[0] = homeFeed(main.getWindow().getDecorView())) != null && feed[0].findViewHolderForAdapterPosition(1) != null
                    && (shown[0] = feed[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.express_ad_container)) != null
                    && shown[0].getChildCount() == 1);
            assertTrue(shown[0].isShown());
        } finally {
            Store.table("adConfigs").remove(String.valueOf(policy));
        }
    }

    @Test
    public void theNextLaunchShowsTheSplashAdOfItsPlacementAndGoesOnToTheHomeScreen() throws Exception {
        Store.insert("adPlaces", "id", Reply.map("adv_id", "8101", "show_mode", "0", "status", "1",
                "first_pos", 0, "step_size", 0, "ad_type", 0));
        SplashActivity splash = nextLaunch();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        until(() -> container.getChildCount() == 1);
        assertEquals("广告", ((TextView) container.getChildAt(0)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("跳过 3 s", ((TextView) splash.findViewById(R.id.countdownTV)).getText().toString());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSplashPlacementSwitchedOffShowsNoAd() throws Exception {
        Store.insert("adPlaces", "id", Reply.map("adv_id", "8102", "show_mode", "0", "status", "0",
                "first_pos", 0, "step_size", 0, "ad_type", 0));
        SplashActivity splash = nextLaunch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The splash screen of the launch after the one that fetched the placements (it reads them from the cache). */
    private SplashActivity nextLaunch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppProcess.open(SplashActivity.class, launch);
        until(() -> GDTADHepler.getAdConfigs() != null && shadowOf(app).peekNextStartedActivity() != null);
        AppProcess.end();
        AppProcess.start();
        forgetFetchedPlacements();
        shadowOf(app).clearNextStartedActivities();
        return AppProcess.open(SplashActivity.class, launch);
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void forgetFetchedPlacements() throws Exception {
        Field configs = GDTADHepler.class.getDeclaredField("adConfigs");
        configs.setAccessible(true);
        configs.set(null, null);
    }

    /** The home screen, opened from the launcher, with a post in its feed. */
    private MainActivity homeWithAPost() throws Exception {
        Object uid = Store.insert("users", "uid", Reply.map("name", "小林", "token", UUID.randomUUID().toString())).get("uid");
        Store.insert("posts", "vod_id", Reply.map("type", "text", "uid", uid, "content", "帖子",
                "create_time", System.currentTimeMillis() / 1000, "square_id", "1"));
        return openMain();
    }

    private MainActivity openMain() throws Exception {
        AppProcess.open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        return AppProcess.open(MainActivity.class, next[0]);
    }

    private static RecyclerView homeFeed(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof FeedAdapter && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = homeFeed(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
