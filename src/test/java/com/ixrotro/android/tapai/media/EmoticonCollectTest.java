package com.ixrotro.android.tapai.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.emoticon.EmoticonBean;
import com.ixrotro.android.tapai.presenter.postdetail.PostDetailContract;
import com.ixrotro.android.tapai.presenter.postdetail.PostDetailPresenter;
import com.ixrotro.android.tapai.ui.activity.VideoDetailActivity;
import com.ixrotro.android.tapai.ui.adapter.EmoticonListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import backend.Reply;
import backend.Store;

/** Emoticons on a post: the user browses a style's emoticons, picks one, and collects it into the collected tab or shares it. */
@RunWith(RobolectricTestRunner.class)
public class EmoticonCollectTest {
    private final String id = "m" + UUID.randomUUID();
    private Map<String, Object> user;
    private Map<String, Object> post;
    private boolean addedStyle;

    @Before
    public void setUp() {
        AppProcess.start();
        addedStyle = !Store.table("faceStyles").containsKey("1");
        Store.table("faceStyles").put("1", Reply.map("style_id", "1", "style_name", "原图", "payed", 0));
        // in the style the post's first emoticon tab shows: the first free style the server lists
        Object first = null;
        for (Map<String, Object> style : Store.table("faceStyles").values()) {
            if (first == null && !Integer.valueOf(1).equals(style.get("payed"))) first = style.get("style_id");
        }
        Store.table("emoticons").put(id, Reply.map("model_id", id, "style_id", Integer.parseInt(first.toString()),
                "template_url", "", "text", "开心"));
        user = Store.insert("users", "uid", Reply.map("name", "表情用户", "token", UUID.randomUUID().toString(),
                "sex", "0", "user_icon", "", "credits", 0, "cash", "0.00"));
        user.put("faceUid", Store.nextId());
        Store.table("faceUids").put("user:" + user.get("uid"), Reply.map("uid", user.get("faceUid")));
        UserDataManager.saveUserInfo2(new Gson().fromJson(new Gson().toJson(user), UserInfo.class));
        post = Store.insert("posts", "vod_id", Reply.map("type", "video", "uid", user.get("uid"), "content", "表情",
                "create_time", System.currentTimeMillis() / 1000, "square_id", "1",
                "video_play_url", "http://localhost/none.mp4", "cover_url", ""));
    }

    @After
    public void tearDown() {
        AppProcess.end();
        if (addedStyle) Store.table("faceStyles").remove("1");
        Store.table("emoticons").remove(id);
        Store.table("emoticonCollects").remove(user.get("uid").toString());
        Store.table("posts").remove(post.get("vod_id").toString());
        Store.table("faceUids").remove("user:" + user.get("uid"));
        Store.table("users").remove(user.get("uid").toString());
    }

    @Test
    public void collectsAnEmoticonPickedFromAStyle() throws Exception {
        RecyclerView[] collected = new RecyclerView[1];
        Dialog dialog = pickAndTap(collected);
        AppProcess.tap(dialog.findViewById(R.id.dialog_tv_collection));

        until(() -> collected[0].getAdapter().getItemCount() == 2);
        Map<String, Object> mine = Store.table("emoticonCollects").get(user.get("uid").toString());
        assertTrue(mine.containsKey(id));
        assertEquals(1, mine.size());
    }

    @Test
    public void sharesThePickedEmoticonToWechat() throws Exception {
        AppProcess.tap(pickAndTap(new RecyclerView[1]).findViewById(R.id.dialog_ll_open_wx));
        until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noStylesFromTheServerShowNoStyleTabs() throws Exception {
        Map<String, Map<String, Object>> styles = new LinkedHashMap<>(Store.table("faceStyles"));
        Store.table("faceStyles").clear();
        List<Throwable> crashes = new ArrayList<>();
        List<Object> shown = new ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());   // the answer waits on the main looper
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            PostDetailPresenter presenter = new PostDetailPresenter();
            presenter.attachView((PostDetailContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{PostDetailContract.View.class}, (view, method, args) -> {
                        if (method.getName().equals("showFaceStyles")) shown.add(args[0]);
                        return null;
                    }));
            presenter.loadFaceStyles();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(), crashes);
            assertEquals(List.of(), shown);
        } finally {
            RxJavaPlugins.reset();
            Store.table("faceStyles").putAll(styles);
        }
    }

    /** Opens the post, picks the emoticon from the first style tab and taps it: its share dialog. */
    private Dialog pickAndTap(RecyclerView[] collected) throws Exception {
        VideoDetailActivity.launch(Robolectric.buildActivity(Activity.class).setup().get(), null,
                post.get("vod_id").toString(), null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoDetailActivity page = AppProcess.open(VideoDetailActivity.class, intent);

        page.findViewById(R.id.modeIMG).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.emoticonIMG).performClick();
        RecyclerView style = grid(page, 0);
        until(() -> style.getAdapter() != null && at(style) >= 0);
        collected[0] = grid(page, 1);
        lay(style);
        style.scrollToPosition(at(style));
        lay(style);
        style.findViewHolderForAdapterPosition(at(style)).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.selectedDemoticonIMG).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The emoticon grid of a tab of the post's emoticon pager, once the tab is made. */
    private static RecyclerView grid(VideoDetailActivity page, int tab) throws Exception {
        until(() -> {
            lay(page.getWindow().getDecorView());
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f.getTag() != null && f.getTag().endsWith(":" + tab) && f.getView() != null) return true;
            }
            return false;
        });
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f.getTag() != null && f.getTag().endsWith(":" + tab)) return f.getView().findViewById(R.id.recyclerview);
        }
        throw new AssertionError();
    }

    /** Where the emoticon stands in a grid, or -1. */
    private int at(RecyclerView grid) {
        List<EmoticonBean> shown = ((EmoticonListAdapter) grid.getAdapter()).getItems();
        for (int i = 0; i < shown.size(); i++) {
            if (id.equals(shown.get(i).getModel_id())) return i;
        }
        return -1;
    }

    private static void lay(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            if (i == 1000) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
