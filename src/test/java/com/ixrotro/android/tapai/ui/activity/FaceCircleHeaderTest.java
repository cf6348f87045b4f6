package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.presenter.face.FaceContract;
import com.ixrotro.android.tapai.presenter.face.FacePresenter;
import com.ixrotro.android.tapai.presenter.face.FaceShareHelper;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.ixrotro.android.tapai.ui.adapter.AllStyleListAdapter;
import com.ixrotro.android.tapai.ui.custom.views.FaceHelper;
import com.ixrotro.android.tapai.ui.dialoglayout.TPAlertDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceNoVipFuliTaskDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceStylesDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceShareDialog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Reply;
import backend.Store;

/** The face circle's header on the home screen: my photo swapped into a picture, then into a style chosen from the style list. */
@RunWith(RobolectricTestRunner.class)
public class FaceCircleHeaderTest extends FaceTestBase {

    private MainActivity main;
    private Map<String, Object> faceUser;
    private int beans;

    /** The ad operator's reward video placement for the app (the gold-bean tasks' "rv1"), before the app starts. */
    @BeforeClass
    public static void rewardVideoPlacement() {
        Map<String, Object> slot = Reply.map("vendor", "tt", "unitId", "945001", "weight", 1);
        Store.table("adConfigs").put("face-rv1", Reply.map("appId", "YOUR_AD_APP_ID", "paramCode", 610200, "paramValue",
                Reply.map("report", true, "vendors", Reply.map("tt", Reply.map("appId", "5001")),
                        "units", Reply.map("rv1", Reply.map("vendors", Arrays.asList(slot))))));
    }

    @AfterClass
    public static void removePlacement() {
        Store.table("adConfigs").remove("face-rv1");
    }

    @After
    public void removeData() {
        Store.table("squares").remove("13");
        Store.table("posts").values().removeIf(post -> "13".equals(post.get("square_id")));
        Store.table("faceStyles").remove("41");
        FaceHelper.selectedStyleId = "";
    }

    /** A user just signed in (the app holds no face uid yet) opens the face circle's tab on the home screen (a square with a post). */
    private void openFaceHeader() throws Exception {
        Store.table("squares").put("13", Reply.map("square_id", "13", "square_name", "她face+"));
        signIn("0");
        Store.insert("posts", "vod_id", Reply.map("type", "text", "uid", user.get("uid"), "content", "换了个古风脸",
                "create_time", System.currentTimeMillis() / 1000, "square_id", "13"));
        main = AppProcess.open(MainActivity.class, null);
        AppProcess.until(() -> main.findViewById(R.id.viewPager) != null
                && ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null);
        ViewPager tabs = main.findViewById(R.id.viewPager);
        tabs.setCurrentItem(tabs.getAdapter().getCount() - 1);
        AppProcess.until(() -> main.findViewById(R.id.iv_pic) != null);
        // the face service gave the signed-in user a face uid and the day's first gold
        AppProcess.until(() -> UserDataManager.hasFaceUid(null));
        faceUser = Store.table("faceUsers").get(UserDataManager.getUserInfo2().getFaceUid());
        // the day's first visit: 10 gold beans, with a reward dialog (taken) when the page was showing already.
        // The page that got zero beans first reports the face it shows, which costs one when the day's beans
        // came before that report. Both answers set the beans shown, in the order they arrive, so the page
        // may keep 10 while the server holds 9: the wait ends once neither changes any more.
        int[] steady = {0};
        String[] last = {""};
        waitFor(() -> {
            if (rewardShown()) shown(TPAlertDialog.class).findViewById(R.id.tv_btn).performClick();
            String shown = ((TextView) main.findViewById(R.id.tv_bean)).getText().toString() + "/" + faceUser.get("gold");
            steady[0] = shown.equals(last[0]) ? steady[0] + 1 : 0;
            last[0] = shown;
            return steady[0] == 10 && LocalDate.now().toString().equals(faceUser.get("firstUsing"));
        });
        beans = ((Number) faceUser.get("gold")).intValue();
        assertTrue(beans == 10 || beans == 9);
        assertTrue(last[0].startsWith("10/") || last[0].startsWith("9/"));
        assertTrue(UserDataManager.isLogin(null));
    }

    private boolean rewardShown() {
        Dialog dialog = shown(TPAlertDialog.class);
        return dialog != null && "每日登录成功，奖励10金豆".equals(
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The showing dialog of that type opened last: the day's reward dialog may still open over it (its answer can come late). */
    private static <D extends Dialog> D shown(Class<D> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) return type.cast(dialogs.get(i));
        }
        return null;
    }

    @Test
    public void myPhotoIsSwappedIntoTheChosenStyle() throws Exception {
        Store.table("faceStyles").put("41", Reply.map("style_id", "41", "project_name", "古风", "payed", 0, "sort", 1,
                "models", Arrays.asList("41a", "41b")));
        openFaceHeader();

        AppProcess.tap(main.findViewById(R.id.iv_pic));
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "extra_result_selection_path", new ArrayList<>(Arrays.asList(photo("me", 80).getPath()))));
        AppProcess.until(() -> String.valueOf(beans - 1).equals(String.valueOf(faceUser.get("gold"))));
        assertEquals("选拍照风格", ((TextView) main.findViewById(R.id.tv_fengge)).getText().toString());

        AppProcess.tap(main.findViewById(R.id.tv_fengge));
        AppProcess.until(() -> shown(FaceStylesDialog.class) != null);
        RecyclerView styles = shown(FaceStylesDialog.class).findViewById(R.id.list_styles);
        AppProcess.until(() -> styles.getAdapter() != null && styles.getAdapter().getItemCount() > 1);
        AllStyleListAdapter list = (AllStyleListAdapter) styles.getAdapter();
        int row = 0;
        while (!"41".equals(list.getItem(row).style_id)) row++;
        styles.scrollToPosition(row);
        styles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        styles.layout(0, 0, 1080, 400);
        assertEquals("古风", ((TextView) styles.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.musicNameTV))
                .getText().toString());
        styles.findViewHolderForAdapterPosition(row).itemView.performClick();
        AppProcess.until(() -> "古风".equals(((TextView) main.findViewById(R.id.tv_fengge)).getText().toString()));
        AppProcess.until(() -> new ArrayList<>(Store.table("faces").values()).stream().anyMatch(face -> "41".equals(face.get("style_id"))));
        AppProcess.until(() -> !main.findViewById(R.id.layout_loading).isShown());   // the styled photo shows

        // a second photo is swapped into the chosen style too, picked on the home picture that back returns to
        Object firstPhoto = new ArrayList<>(Store.table("faces").values()).stream().filter(face -> "41".equals(face.get("style_id"))).findFirst().get().get("img_name");
        AppProcess.tap(main.findViewById(R.id.iv_back_btn));
        AppProcess.tap(main.findViewById(R.id.iv_pic));
        picker = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "extra_result_selection_path", new ArrayList<>(Arrays.asList(photo("you", 90).getPath()))));
        AppProcess.until(() -> new ArrayList<>(Store.table("faces").values()).stream().anyMatch(face -> "41".equals(face.get("style_id"))
                && !firstPhoto.equals(face.get("img_name"))));

        // the picture's share panel opens with its channels (once the styled photo shows with its buttons)
        AppProcess.until(() -> main.findViewById(R.id.iv_share).isShown());
        AppProcess.tap(main.findViewById(R.id.iv_share));
        AppProcess.until(() -> shown(FaceShareDialog.class) != null);
        assertTrue(shown(FaceShareDialog.class).findViewById(R.id.wxFriendTV).isShown());
        // sharing to a friend makes the share picture: the face with its QR strip below it
        shown(FaceShareDialog.class).findViewById(R.id.wxFriendTV).performClick();
        waitFor(() -> new File(ShareHelper.cacheDir).list((dir, name) -> name.startsWith(ShareHelper.cachePrefix + "faceSharePic_")).length == 1);
    }

    /** The share panel's friend channel while the server has no share config (an empty answer): the wait ends. */
    @Test
    public void anEmptyShareConfigEndsTheWait() throws Exception {
        Map<String, Object> config = Store.table("faceConfig").remove("shareConfig");
        try {
            FaceShareHelper.ShareParams params = new FaceShareHelper.ShareParams();
            params.imageUrl = photo("share", 100).getPath();
            FaceShareHelper.showFaceShareDialog(AppProcess.open(MenGenderWarningActivity.class, null), params, null, false);
            shown(FaceShareDialog.class).findViewById(R.id.wxFriendTV).performClick();
            AppProcess.until(() -> "图片合成失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Store.table("faceConfig").put("shareConfig", config);
        }
    }

    /** A campaign code's style, fetched on its own (not among the listed styles), stays the style when the page returns home: the next swap's beans are spent. */
    @Test
    public void aCampaignStyleOutlivesTheReturnHome() {
        faceUser = signInFace();
        faceUser.put("gold", 10);
        Store.table("faceStyles").put("41", Reply.map("style_id", "41", "project_name", "古风", "payed", 0, "models", Arrays.asList("41a")));
        Store.table("utms").put("camp41", Reply.map("style_id", "41", "suit", 1));
        List<String> loaded = new ArrayList<>();
        FacePresenter presenter = new FacePresenter();
        presenter.attachView((FaceContract.View) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{FaceContract.View.class},
                (view, method, args) -> {
                    if (method.getName().equals("onUtmLoaded")) loaded.add("utm");
                    return null;
                }));
        try {
            presenter.applyUtm("camp41");
            waitFor(() -> !loaded.isEmpty());
            presenter.reset();
            presenter.consumeGold("");
            waitFor(() -> ((Number) faceUser.get("gold")).intValue() < 10);
            assertEquals("41", presenter.getUsedStyle().style_id);
        } finally {
            presenter.detachView();
        }
    }

    @Test
    public void watchingTheRewardVideoEarnsGoldBeans() throws Exception {
        openFaceHeader();
        // the task is offered on the home picture: the tab may show a styled photo that an earlier test left in the app's statics
        if (main.findViewById(R.id.layout_change_face).isShown()) AppProcess.tap(main.findViewById(R.id.iv_back_btn));
        AppProcess.until(() -> main.findViewById(R.id.vipFuliTaskIMG).isShown());
        AppProcess.tap(main.findViewById(R.id.vipFuliTaskIMG));
        AppProcess.until(() -> shown(FaceNoVipFuliTaskDialog.class) != null && "看1个视频获得30个金豆".equals(
                ((TextView) shown(FaceNoVipFuliTaskDialog.class).findViewById(R.id.taskCountTV)).getText().toString()));
        shown(FaceNoVipFuliTaskDialog.class).findViewById(R.id.lookVideoTV).performClick();
        AppProcess.until(() -> String.valueOf(beans + 30).equals(String.valueOf(faceUser.get("gold"))));
        AppProcess.until(() -> "任务完成+30金豆".equals(ShadowToast.getTextOfLatestToast()));
        // beans earned elsewhere meanwhile; the tab shown again loads the score rule again: the day's reward was given, no dialog
        beans = Store.add(faceUser, "gold", 5);
        ViewPager tabs = main.findViewById(R.id.viewPager);
        tabs.setCurrentItem(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(1000);   // the app loads the rule at most once in 888 ms of the wall clock
        tabs.setCurrentItem(tabs.getAdapter().getCount() - 1);
        waitFor(() -> String.valueOf(beans).equals(((TextView) main.findViewById(R.id.tv_bean)).getText().toString()));
        assertFalse(rewardShown());
    }
}
