package com.ixrotro.android.tapai;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.network.FaceApiHelper;
import com.ixrotro.android.tapai.data.network.HttpApiHelper;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.EventNetChanged;
import com.ixrotro.android.tapai.modules.eventbus.InstallPermGrantResultEvent;
import com.ixrotro.android.tapai.modules.message.PollGetNewMsgUtil;
import com.ixrotro.android.tapai.ui.activity.DevActivity;
import com.ixrotro.android.tapai.ui.activity.EventPopActivity;
import com.ixrotro.android.tapai.ui.activity.LoginActivity;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.activity.MsgCenterActivity;
import com.ixrotro.android.tapai.ui.activity.SeeCrashInfoActivity;
import com.ixrotro.android.tapai.ui.activity.SplashActivity;
import com.ixrotro.android.tapai.ui.activity.WebViewActivity;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.AppQuitAdDialog;
import com.ixrotro.android.tapai.ui.fragments.MainFragment;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.PermissHelper;
import com.ixrotro.android.tapai.utils.crash.AppCrashHandler;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.Backend;
import backend.Reply;
import backend.Store;

/** The start chain, from the launcher to the main screen, its drawer, and on by page code or link. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void setUp() {
        app = AppProcess.start();
        shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        AppProcess.end();
    }

    /** Runs the main looper (at least once) until the condition holds. */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        do {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        } while (!condition.call());
    }

    /** The screen of that type the app opens next (a repeated start of another screen passes), created and shown. */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent().getClassName().equals(type.getName()));
        return AppProcess.open(type, next[0]);
    }

    /** Draws the screen, as the device does each frame (a drawer slides while it is drawn). */
    private static boolean drawn(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    private MainActivity openMain() throws Exception {
        AppProcess.open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return next(MainActivity.class);
    }

    private static Map<String, Object> signIn(String name) {
        Map<String, Object> user = Store.insert("users", "uid", Reply.map("name", name, "token", UUID.randomUUID().toString(),
                "user_icon", "", "is_expert", "0", "credits", 0, "cash", "0.00"));
        UserDataManager.saveUserInfo2(new Gson().fromJson(new Gson().toJson(user), UserInfo.class));
        return user;
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown()) return text.equals(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void launcherShowsSplashThenMainWithTheServersSquares() throws Exception {
        Store.table("squares").put("7", Reply.map("square_id", "7", "square_name", "美妆"));
        MainActivity main = openMain();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof MainFragment);
        until(() -> showsText(main.findViewById(R.id.mainSmartTabs), "美妆"));
        assertTrue(showsText(main.findViewById(R.id.mainSmartTabs), "发现"));
        // the splash and its finish both start the main screen: one launch keeps one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0).launchMode);
    }

    @Test
    public void deepLinkOpensMainThenItsPage() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tapai://tapai.page.jump?pcode=LoginPG")).setClass(app, SplashActivity.class);
        AppProcess.open(SplashActivity.class, link);
        next(MainActivity.class);
        next(LoginActivity.class);
    }

    @Test
    public void pushMessageOpensItsPageWithItsParams() throws Exception {
        Intent push = new Intent(app, SplashActivity.class).putExtra("data", "{\"pcode\":\"LoginPG\",\"pageParams\":{\"from\":\"push\"}}");
        AppProcess.open(SplashActivity.class, push);
        next(MainActivity.class);
        LoginActivity login = next(LoginActivity.class);
        assertEquals("push", ((Map<?, ?>) login.getIntent().getSerializableExtra("enterpage_params")).get("from"));
    }

    @Test
    public void pageCodeOpensItsScreen() throws Exception {
        MainActivity main = openMain();
        MainPageController.startPage(main, "LoginPG", new HashMap<String, Object>());
        next(LoginActivity.class);
    }

    @Test
    public void avatarOpensTheDrawerAskingAGuestToLogIn() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.customBackBtn).performClick();
        until(() -> drawn(main) && ((DrawerLayout) main.findViewById(R.id.main_drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.main_drawer).findViewById(R.id.userNameTV)).getText().toString());
    }

    @Test
    public void drawerHelpCentreOpensTheH5ServersPage() throws Exception {
        MainActivity main = openMain();
        main.onAvatarClick();
        main.findViewById(R.id.maindrawermenu_helpcenter).performClick();
        WebView page = next(WebViewActivity.class).findViewById(R.id.fragm_webview);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(Backend.url() + "/h5/help_center/index.php"));
    }

    @Test
    public void drawerCheckInGivesTheUserCoins() throws Exception {
        Map<String, Object> user = signIn("小红");
        MainActivity main = openMain();
        main.onAvatarClick();
        until(() -> drawn(main) && main.findViewById(R.id.checkinLay).isShown());
        main.findViewById(R.id.checkinLay).performClick();
        until(() -> "已签到".equals(((TextView) main.findViewById(R.id.main_drawer).findViewById(R.id.checkinTv)).getText().toString()));
        assertEquals(5, ((Number) user.get("credits")).intValue());
    }

    @Test
    public void theServersEventPopShowsOverTheMainScreenAndIsReportedAfter() throws Exception {
        Map<String, Object> event = Store.insert("eventPops", "pop_id", Reply.map("jump_mode", "3", "link", Backend.url() + "/h5/pop",
                "width", 80, "height", 60, "priority", 1, "close_time", 0, "close_mode", "2"));
        try {
            openMain();
            EventPopActivity pop = next(EventPopActivity.class);
            assertEquals(Backend.url() + "/h5/pop", ((Map<?, ?>) pop.getIntent().getSerializableExtra("enterpage_params")).get("webUrl"));
            ShadowLooper.idleMainLooper(PollGetNewMsgUtil.POLL_INTERVAL, TimeUnit.MILLISECONDS);
            until(() -> Store.table("popReports").values().stream().anyMatch(r -> event.get("pop_id").equals(r.get("pop_id"))));
        } finally {   // the server's other users get no pop from this test
            Store.table("eventPops").remove(event.get("pop_id"));
        }
    }

    @Test
    public void aMenuRowOfTheServerOpensItsPage() throws Exception {
        Store.table("menus").clear();
        Store.insert("menus", "menu_id", Reply.map("title", "消息中心", "subtitle", "3条新消息", "link", "{\"pcode\":\"MessagePG\"}"));
        Store.insert("menus", "menu_id", Reply.map("title", "金币商城", "link", "GoldShopPG"));   // a link that is no page's json
        signIn("小蓝");
        RuntimeEnvironment.setQualifiers("w360dp-h780dp");   // a phone's height: the menu's list gets the room left below the fixed items
        MainActivity main = openMain();
        main.onAvatarClick();
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.drawer_menu_recycleview);
        until(() -> drawn(main) && menu.getChildCount() > 0);
        assertTrue(showsText(menu, "消息中心"));
        assertEquals(2, menu.getChildCount());   // each row its own height: the second one is on screen too
        RecyclerView.ViewHolder row = menu.findViewHolderForAdapterPosition(0);
        menu.getAdapter().onBindViewHolder(row, 1);   // as when recycled: the row takes nothing from the one it showed
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.text_subtitle)).getText().toString());
        menu.getChildAt(0).performClick();
        next(MsgCenterActivity.class);
    }

    @Test
    public void backShowsTheExitAdAndContinueStays() throws Exception {
        MainActivity main = openMain();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppQuitAdDialog dialog = (AppQuitAdDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_continue_browse).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    public static class InstallResult {
        Boolean granted;

        @Subscribe
        public void onEvent(InstallPermGrantResultEvent event) {
            granted = event.isGranted();
        }
    }

    public static class NetState {
        Boolean connected;

        @Subscribe
        public void onEvent(EventNetChanged event) {
            connected = event.connected;
        }
    }

    @Test
    public void networkChangesReachTheAppAsConnectedOrNot() {
        NetState state = new NetState();
        EventBus.getDefault().register(state);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertFalse(state.connected);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().unregister(state);
        assertTrue(state.connected);
    }

    @Test
    public void installPermissionResultReachesTheUpdater() throws Exception {
        MainActivity main = openMain();
        InstallResult result = new InstallResult();
        EventBus.getDefault().register(result);
        PermissHelper.requestInstallPermission(main, 1007);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        EventBus.getDefault().unregister(result);
        assertTrue(result.granted);
    }

    @Test
    public void developerPageSwitchesBetweenTestAndOnlineServers() throws Exception {
        DevActivity dev = AppProcess.open(DevActivity.class, null);
        try {
            ((RadioGroup) dev.findViewById(R.id.rg_host)).check(R.id.rb_test);
            assertEquals("https://api-test.example", HttpConfigs.baseHost);
            assertEquals(HttpConfigs.testSetting, HttpConfigs.webBaseUrl);
            dev = AppProcess.open(DevActivity.class, null);   // opened again, the page shows the server chosen
            assertEquals(R.id.rb_test, ((RadioGroup) dev.findViewById(R.id.rg_host)).getCheckedRadioButtonId());
            ((RadioGroup) dev.findViewById(R.id.rg_host)).check(R.id.rb_online);
            assertEquals("https://api-online.example", HttpConfigs.baseHost);
            assertEquals(HttpConfigs.onlineSetting, HttpConfigs.webBaseUrl);
        } finally {   // the next test's process builds its API helpers afresh, at the backend stand-in
            for (Class<?> helper : new Class<?>[]{HttpApiHelper.class, FaceApiHelper.class}) {
                Field instance = helper.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            Backend.start();
        }
    }

    @Test
    public void crashViewerShowsTheSavedCrashLogs() {
        new File(AppCrashHandler.CRASH_LOG_DIR).mkdirs();
        FileUtils.writeFile(AppCrashHandler.CRASH_LOG_DIR + "/crash-1.log", "boom at start");
        SeeCrashInfoActivity viewer = AppProcess.open(SeeCrashInfoActivity.class, null);
        assertTrue(((TextView) viewer.findViewById(R.id.seecrashinfo_et)).getText().toString().contains("boom at start"));
        assertEquals("崩溃报告", ((TextView) viewer.findViewById(R.id.toolbar_center_title)).getText().toString());
    }
}
